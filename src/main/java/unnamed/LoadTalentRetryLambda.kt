/*
 * Retries loading one talent. On success it stores the fetched talent and resets all view models.
 * On failure it marks the local bean with status 3, stores it and emits a toast.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoTalentBean

class LoadTalentRetryLambda(
    private val talentId: Long,
    private val bean: CarryVideoTalentBean,
    private val viewModel: CarryTalentViewModel
) {

    suspend operator fun invoke() {
        // A thrown exception and a null result both take the failure branch.
        val remote = runCatching { CarryVideoRepository.fetchTalentById(talentId) }.getOrNull()
        if (remote != null) {
            CarryVideoTalentStore.updateTalent(remote)
            CarryTalentViewModel.resetAll()
        } else {
            bean.uiStatus = 3
            CarryVideoTalentStore.updateTalent(bean)
            viewModel.eventChannel.emit(ToastMessage("重试失败，请稍后再试"))
        }
    }
}
