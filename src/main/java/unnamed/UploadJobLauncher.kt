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
        files.forEachIndexed { index, file ->
            file.mJob = scope.launch {
                // Reset first, so a status of 2 from an earlier run does not skip this one.
                file.status = 0
                uploader.copyToLocal(file, index)
                // A file that could not be copied is handed back failed, without an upload.
                if (file.status != 2 && !file.localPath.isNullOrBlank()) {
                    uploadHomeFile(file) { callback(it) }
                } else {
                    file.status = 2
                    callback(file)
                }
            }
        }
        LogHelper.d("UploadFileAction", "上传文件job创建完成")
    }
}
