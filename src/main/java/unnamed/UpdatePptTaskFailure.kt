package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * 更新PPT任务状态并记录错误码
 */
suspend fun CoroutineScope.updatePptTaskFailure(task: PptTaskEntity, errorCode: String) {
    // Any exception other than cancellation thrown while updating or saving the task is logged
    // and caught here, so callers never see a failure.
    try {
        val pptTaskRepository: PptTaskRepository = PptTaskRepository
        task.state = 2
        task.errCode = errorCode
        PptDbProvider.pptTaskDao().update(task)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        LogHelper
    }
}
