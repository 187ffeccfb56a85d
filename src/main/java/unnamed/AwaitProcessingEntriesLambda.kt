package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Filters the gen image entries that are still processing, starts a task for each and awaits them all.
 */
class AwaitProcessingEntriesLambda(
    private val repo: VideoChatQueryLooper,
) : suspend (CoroutineScope) -> List<*> {
    // Start a task for every entry that is still processing and await all
    override suspend fun invoke(scope: CoroutineScope): List<*> {
        // Non-processing entries are skipped; with none left, awaitAll returns an empty list, and
        // one failed task makes awaitAll throw.
        val entries = repo.genVideoChatContent.genImageEntries
        return entries
            .filter { it.isProcessing() }
            .map { scope.async { SaveGenImageAction(it).saveGenImage() } }
            .awaitAll()
    }
}
