/*
 * Fetches a record's details, picking the store-visit API or the repository by channel. On failure
 * it dismisses the dialog and shows a network toast. On success it selects the record's talent and
 * either loads the record into a live VideoScriptViewModel or stores it in CarryVideoHolder and
 * opens the entry page.
 */
package unnamed

import android.app.Activity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoRecordBean

/**
 * 加载记录详情并打开对应入口页：
 * - [CarryChannel.STORE_VISIT]（探店视频）：[StoreVisitApi.fetchStoreVisitRecord] → [PayHelper.toCarryVideoRecord]。
 * - 其他通道：[CarryVideoRepository.fetchRecord]。
 *
 * 拿到 record 后，若该通道已有 [VideoScriptViewModel] 则直接载入；否则暂存到 [CarryVideoHolder] 并打开对应入口页。
 */
internal suspend fun loadAndOpenRecord(
    dialog: LoadingDialog2?,
    context: Activity,
    onFinal: () -> Unit,
    channel: CarryChannel,
    item: CarryVideoRecordBean
) {
    // Any exception from either fetch becomes null, so it is handled as a failed load.
    val record = runCatching {
        if (channel == CarryChannel.STORE_VISIT) {
            StoreVisitApi.fetchStoreVisitRecord(item.id)
                ?.let { PayHelper.toCarryVideoRecord(it) }
        } else {
            CarryVideoRepository.fetchRecord(item.id)
        }
    }.getOrNull()
    // A null record or an id of 0 or below counts as failure; the function returns early and
    // onFinal is not called.
    if (record == null || record.id <= 0L) {
        dialog?.dismiss()
        ToastUtils2.showResourcePriority(R.string.str_network_error_reload)
        return
    }
    // 查询失败也不阻塞后续打开记录流程。
    runCatching {
        // A talentId of 0 is passed as null.
        CarryVideoRepository.selectTalent(record.talentId?.takeIf { it != 0L })
    }.getOrNull()
    dialog?.dismiss()
    val defaultSellPoint = record.sellPoint.orEmpty()
    // creationType is overwritten with the channel name whatever the fetched record held.
    record.creationType = channel.name
    // get() yields null when no reference is stored or it has been cleared, which falls through to
    // opening a new page.
    val vm = VideoScriptViewModel.instances[channel]?.get()
    if (vm != null) {
        vm.loadRecord(record, defaultSellPoint)
        vm.autoSelectTalent = true
        // store_visit 模式不更新当前通道。
        if (channel != CarryChannel.STORE_VISIT) {
            CarryChannelState.pendingChannel = channel
        }
    } else {
        CarryVideoHolder.carryVideoRecord = record
        CarryVideoHolder.lastQuery = defaultSellPoint
        // Channels other than STORE_VISIT and HOT_REPLICA all open the ORIGINAL_COMMERCE entry.
        when (channel) {
            CarryChannel.STORE_VISIT ->
                ClawPptHelper.openStoreVisit(context)
            CarryChannel.HOT_REPLICA ->
                AiPptArgsFactory.startCarryVideo(context, CarryChannel.HOT_REPLICA, null, null)
            else ->
                AiPptArgsFactory.startCarryVideo(context, CarryChannel.ORIGINAL_COMMERCE, null, null)
        }
    }
    // Reached from both the view-model path and the new-page path, but never after a failed load.
    onFinal.invoke()
}
