/*
 * Fetches a talent's details by id, then refreshes the presenter's list whether or not the fetch
 * succeeded.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoTalentBean

/**
 * 按 ID 拉取达人详情：拿到数据则写回，否则本地标记为失败。
 */
class FetchTalentJob(
    /** 主动查询达人任务的 Presenter。 */
    private val owner: CarryVideoProductPresenter,
    /** 本地达人实体。 */
    private val talent: CarryVideoTalentBean,
    /** 达人主键 ID（用于详情查询）。 */
    private val talentId: Long,
) {
    suspend fun run() {
        // runCatching turns any thrown error into null, so a failed request and an empty response
        // take the same failure branch.
        val detail = runCatching { CarryVideoRepository.fetchTalentById(talentId) }.getOrNull()
        if (detail != null) {
            // 拉取成功，写回详情数据。
            CarryVideoTalentStore.updateTalent(detail)
            CarryVideoTalentStore.syncPolling()
        } else {
            // 请求异常或返回空：把卡片标记为 3（失败）并写回。
            talent.uiStatus = 3
            CarryVideoTalentStore.updateTalent(talent)
            ToastUtils2.showResourcePriority(R.string.str_ai_talent_failed_toast)
        }
        // Runs after both branches, so the list shows either the fresh details or the failed
        // status.
        owner.refreshTalents(scrollToLeft = false)
    }
}
