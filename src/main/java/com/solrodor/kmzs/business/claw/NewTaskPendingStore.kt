package com.solrodor.kmzs.business.claw

/**
 * A new claw task the intro asked for, waiting for the chat to open it: its name, avatar, first
 * prompt (null: none) and the entry it came from. One task is held at a time.
 */
object NewTaskPendingStore {

    data class PendingTask(val name: String, val avatarRes: Int, val prompt: String?, val from: String?)

    @Volatile
    private var pending: PendingTask? = null

    fun hasPending(): Boolean = pending != null

    fun setPending(name: String, avatarRes: Int, prompt: String?, from: String?) {
        pending = PendingTask(name, avatarRes, prompt, from)
    }
}
