/*
 * Hands state to the store persister's finishMessage, suspending until that returns.
 */
package unnamed

internal class CollectPurchaseLambda(
    private val store: StoreWithPersister,
    private val state: PptDraftState
) {
    suspend operator fun invoke() {
        store.persister.finishMessage(state)
    }
}
