/*
 * The record source depends on isStoreVisit: store-visit records are fetched and converted through
 * PayHelper, and the rest come from CarryVideoRepository. A null result from either path counts as
 * failure.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoRecordBean

/**
 * 重新生成：按 id 拉取最新记录并替换列表中的对应项（不存在则插入到最前）。
 * 失败时把 record 状态回退到 previousStatus 并 toast。
 */
internal suspend fun CarryVideoRecordListPresenter.regenerateRecord(
    record: CarryVideoRecordBean,
    previousStatus: String,
) {
    val refreshed = if (isStoreVisit()) {
        StoreVisitApi.fetchStoreVisitRecordById(record.id)?.let { PayHelper.toCarryVideoRecord(it) }
    } else {
        CarryVideoRepository.fetchVideo(record.id)
    }
    if (refreshed == null) {
        record.status = previousStatus
        binding.recycler.adapter?.notifyDataSetChanged()
        ToastUtils2.showPriorityMessage("重新生成失败，请重试")
        return
    }
    val idx = records.indexOfFirst { it.id == record.id }
    // The fetched copy is tagged with the current source type before it goes into the list, and
    // syncPollJob runs after the list is updated.
    refreshed.creationType = getSourceType().name
    if (idx >= 0) records[idx] = refreshed else records.add(0, refreshed)
    binding.recycler.adapter?.notifyDataSetChanged()
    recordManager?.syncPollJob()
}
