/*
 * Tracks whether chat observation is running and owns the two coroutines that do it. start does
 * nothing while already running. Otherwise it launches a state observer and a listener observer in
 * scope. stop clears both flags, calls a(null) on both holders and drops them, so a later start
 * launches fresh ones.
 */
package unnamed

class ClawChatState(
    val scope: CoroutineScope2,
    val listener: AppPrefs
) {
    var running = false
    var paused = false
    var job: AgentSnapshotHolder? = null
    var stateJob: AgentSnapshotHolder? = null

    fun start() {
        if (running) {
            return
        }
        running = true
        paused = false
        val observeState = ObserveStateBlock(this, null)
        stateJob = CoroutineLauncher.launch(this.scope, null, null, observeState, 3)
        // Any listener holder left over gets a(null) before the new launch replaces it.
        val job = this.job
        if (job != null) {
            job.a(null)
        }
        this.job = CoroutineLauncher.launch(this.scope, null, null, ObserveListenerBlock(this, null), 3)
    }

    fun stop() {
        running = false
        paused = false
        val job = this.stateJob
        if (job != null) {
            job.a(null)
        }
        val job2 = this.job
        if (job2 != null) {
            job2.a(null)
        }
        this.stateJob = null
        this.job = null
    }
}
