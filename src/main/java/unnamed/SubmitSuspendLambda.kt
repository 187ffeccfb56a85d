/*
 * Wraps finishing a draft in a suspend lambda that does nothing until invoked.
 */
package unnamed

internal fun AiPptViewModel.submit(request: PptDraftState): suspend () -> Unit = {
    persister.finishMessage(request)
}
