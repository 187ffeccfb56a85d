package unnamed

/**
 * Watches the answer that AudioPlayerManager reads aloud: updateChatState gets that chat and 2
 * when playback starts, 0 when it pauses, stops, ends or fails.
 */
interface ChatWatcher {
    val chat: Any?

    fun updateChatState(chat: Any?, state: Int)
}
