/*
 * Runs a RequestCoroutine on the io dispatcher and stores its pair: second into messageIdState,
 * then first into solveDetailState.
 */
package unnamed

class LoadPairAndStoreJob(
    private val owner: SolveDetailViewModel,
    private val id: String,
    private val type: String,
) {

    suspend fun run() {
        val result = CoroutineLauncher.runOn(AppDispatchers.io) {
            RequestCoroutine(owner, id, type).run()
        }
        owner.messageIdState.value = result.second
        owner.solveDetailState.value = result.first
    }
}
