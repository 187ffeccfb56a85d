package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContextBatchRunner(private val context: Context) {
    /**
     * files may be null; each file in it is uploaded and handed to callback when done.
     */
    suspend fun runBatch(files: List<Any>?, callback: (Any?) -> Any?) {
        val beans = files.orEmpty().filterIsInstance<HomeFileBean>().toMutableList()
        CoroutineScopes.runInScope(UploadJobLauncher(beans, callback, this@ContextBatchRunner))
    }

    /**
     * A picked file known only by its content uri is first copied into the app's files (home/album
     * for an image, home/file otherwise), as the chat's attachments are; the upload reads that copy.
     */
    suspend fun copyToLocal(bean: HomeFileBean, index: Int) {
        if (!bean.localPath.isNullOrBlank() || bean.uri == null) return
        withContext(Dispatchers.IO) {
            val dir = FileDirs.ensureDir(context, "home", if (bean.type == 1) "album" else "file")
            MediaFileCopier(bean, bean.type == 1, index, context, dir).copy()
        }
    }
}
