package unnamed

import com.solrodor.kmzs.bean.CarryVideoTalentBean
import kotlinx.coroutines.CoroutineScope

/** Cancels the talent's record; on success updates its status, otherwise emits a failure message. */
suspend fun CoroutineScope.cancelTalent(
    talentId: Long,
    talent: CarryVideoTalentBean,
    viewModel: CarryTalentViewModel,
) {
    // An exception thrown by the delete counts as failure, the same as a false result.
    val success = runCatching {
        CarryVideoRepository.cancelTalentGeneration(talentId)
    }.getOrDefault(false)

    if (success) {
        talent.uiStatus = 4
        CarryVideoTalentStore.updateTalent(talent)
        CarryTalentViewModel.resetAll()
    } else {
        viewModel.eventChannel.emit(ToastMessage("取消失败，请稍后再试"))
    }
}
