package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UploadJobLauncher(
    private val files: MutableList<HomeFileBean>,
    private val callback: (Any?) -> Any?,
    private val uploader: ContextBatchRunner
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each file stores its own upload job; callback gets the file when its upload returns.
        files.forEach { file ->
            file.mJob = scope.launch {
                uploadHomeFile(file) { callback(it) }
            }
        }
        LogHelper.d("UploadFileAction", "上传文件job创建完成")
    }
}
