package unnamed

import android.content.Context

internal class ContextBatchRunner(private val context: Context) {
    /**
     * files may be null; it is passed through unchanged with the callback.
     */
    suspend fun runBatch(files: List<Any>?, callback: (ImageBatchResult) -> Unit) {
        CoroutineScopes.runInScope(UploadJobLauncher(files, callback,this@ContextBatchRunner))
    }
}
