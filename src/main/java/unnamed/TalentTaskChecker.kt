package unnamed

import com.solrodor.kmzs.bean.CarryVideoTalentBean

class TalentTaskChecker(scope: AppScope) {
    var job: TalentJob? = null
    val scope: TaskScope = scope

    companion object {
        // True while any talent is generating or waiting and already has a task id
        @JvmStatic
        fun hasPendingTalentTasks(): Boolean {
            val talents: List<CarryVideoTalentBean> = TalentRepository.instance.state.value.talents
            // Talents with genTaskId zero or below are ignored even while generating; an empty
            // list gives false.
            return talents.any { (it.isGenerating || it.isWaiting) && it.genTaskId > 0L }
        }
    }
}
