/*
 * Restarts a PPT task in a coroutine. It copies the task's entity and resets its state, error code
 * and progress. It then builds a new task flow for the same task id from the given subtitle, theme
 * and params, and hands that flow and the reset entity to the watcher together with expireTime.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import kotlinx.coroutines.CoroutineScope

class PptTaskUpdateLambda(
    private val pptTask: PptTaskItem,
    private val pptModel: AiPptViewModel,
    private val subTitle: String,
    private val theme: String,
    private val params: PptCreateParams,
    private val expireTime: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Restart the task from a fresh copy of its entity
        val entity = pptTask.taskEntity.copy()
        entity.state = 0
        entity.errCode = ""
        entity.progress = 0
        val taskId = pptTask.taskEntity.taskId
        val taskFlow = pptModel.pptRepository.createTaskFlow(taskId, subTitle, theme, params)
        pptModel.taskWatcher.watch(taskFlow, 0L, expireTime, entity)
    }
}
