/*
 * For each file, resets its status and runs HomeFileTask on the IO dispatcher. It then either
 * launches an upload coroutine in the given scope or hands the file straight to the handler.
 * Either way, the scope's job is recorded on the file.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

private class UploadJobsCoroutine(
    private val files: List<HomeFileBean>,
    private val handler: FileUploadHandler,
    private val uploader: FileImportRepository,
) {
    suspend fun run(scope: CoroutineScope) {
        val parentJob = scope.coroutineContext[Job.Key]
        files.forEachIndexed { index, file ->
            file.status = 0
            val task = HomeFileTask(uploader, file, index, null)
            CoroutineLauncher.runWithContext(Dispatchers.IO, task)
            // Status 2 after the task, or a missing local path, skips the upload launch.
            if (file.status != 2 && !file.localPath.isNullOrBlank()) {
                CoroutineLauncher.launchJob(scope, null, null, HomeFileSuspendLambda(file, handler, null))
            } else {
                handler.handleFile(file)
            }
            file.mJob = parentJob
        }
        LogHelper.d("UploadFileAction", "上传文件job创建完成")
    }
}
