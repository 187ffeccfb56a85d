/*
 * Suspends on repository.syncDialogList with null, null and false, returning its result.
 */
package unnamed

suspend fun SyncDialogListContinuation(repository: SyncDialogRepository) = repository.syncDialogList(null, null, false)
