package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper

class UploadJobLauncher(
    private val files: MutableList<HomeFileBean>,
    private val callback: (index: Int) -> Unit,
    private val uploader: ContextBatchRunner
) {
    suspend fun run(scope: ZH) {
        // Each file stores its own job, and its list position i is passed along with callback.
        files.forEachIndexed { i, file ->
            file.mJob = A21.C(scope,
                block = DownloadFileCoroutine(file, callback, uploader, i, null),
            )
        }
        LogHelper.d("UploadFileAction", "上传文件job创建完成")
    }
}
