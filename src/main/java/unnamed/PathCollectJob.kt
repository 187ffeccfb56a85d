/*
 * Uploads a single local path through uploadFlow and hands each emitted value to onUploaded.
 * Afterwards it removes the path's entry from the scanner's uploadJobs map.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class PathCollectJob(
    private val localPath: String,
    private val onUploaded: (Any?) -> Unit,
    private val outer: ImageFileScanner
) {

    suspend fun run(coroutineScope: CoroutineScope) {
        val localPathList = listOf(localPath)
        try {
            val uploadingPathListFlow = uploadFlow(localPaths = localPathList)
            uploadingPathListFlow.collect {
                onUploaded(it)
            }
        } finally {
            // Only drop the entry if it still belongs to this coroutine's job
            if (outer.uploadJobs[localPath] == coroutineScope.coroutineContext[Job]) {
                outer.uploadJobs.remove(localPath)
            }
        }
    }
}
