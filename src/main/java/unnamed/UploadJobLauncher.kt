package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UploadJobLauncher(
    private val files: MutableList<HomeFileBean>,
    private val callback: (index: Int) -> Unit,
    private val uploader: ContextBatchRunner
) {
    suspend fun run(scope: CoroutineScope) {
        // Each file stores its own job, and its list position i is passed along with callback.
        files.forEachIndexed { i, file ->
            file.mJob = scope.launch(
                block = DownloadFileCoroutine(file, callback, uploader, i, null),
            )
        }
        LogHelper.d("UploadFileAction", "上传文件job创建完成")
    }
}
