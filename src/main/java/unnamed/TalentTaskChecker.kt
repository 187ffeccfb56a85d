package unnamed

import com.solrodor.kmzs.bean.CarryVideoTalentBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class TalentTaskChecker(scope: AppScope) {
    var pollingJob: Job? = null
    val scope: CoroutineScope = scope

    fun hasPendingTalentTasks(): Boolean = Companion.hasPendingTalentTasks()

    /** Polls the generating talents until none is pending, an hour has passed or the account is banned. */
    suspend fun pollTasks() = AiTalentStatusPoller(this).invoke(scope)

    companion object {
        // True while any talent is generating or waiting and already has a task id
        fun hasPendingTalentTasks(): Boolean {
            val talents: List<CarryVideoTalentBean> = CarryVideoTalentStore.talentState.value.talents
            // Talents with genTaskId zero or below are ignored even while generating; an empty
            // list gives false.
            return talents.any { (it.isGenerating || it.isWaiting) && it.genTaskId > 0L }
        }
    }
}
