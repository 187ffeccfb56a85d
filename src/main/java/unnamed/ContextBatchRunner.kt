package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean

internal class ContextBatchRunner(private val context: Context) {
    /**
     * files may be null; each file in it is uploaded and handed to callback when done.
     */
    suspend fun runBatch(files: List<Any>?, callback: (Any?) -> Any?) {
        val beans = files.orEmpty().filterIsInstance<HomeFileBean>().toMutableList()
        CoroutineScopes.runInScope(UploadJobLauncher(beans, callback, this@ContextBatchRunner))
    }
}
