/*
 * Loads the first page of the record list and adds, in front of it, the records whose ids the
 * hosting activity's intent requests but that page does not contain. The request is used only when
 * the activity's channel matches this list's kind. The merged records then replace the list, and
 * the presenter refreshes its adapter, visibility and polling.
 */
package unnamed

import com.solrodor.kmzs.bean.StoreVisitRecordBean
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordActivity

internal suspend fun CarryVideoRecordListPresenter.loadPendingRecords() {
    // The page is a pair of the records and a flag that feeds canLoadMore. When it is null,
    // loading just ends and the current records stay in place.
    val firstPage = fetchPage(0L)
    if (firstPage == null) {
        loading = false
        updateVisibility()
        return
    }

    // 仅当页面渠道与当前列表类型一致时，才补拉 intent 中指定的待处理记录
    val requestedIds = run {
        val activity = fragment.activity as? CarryVideoRecordActivity
        if (activity != null) {
            val isStoreVisit = isStoreVisit()
            val creationType = getCreationType()
            val activityChannel = activity.defaultChannel
            // A store-visit list takes only STORE_VISIT. Other lists must match their creation
            // type: HOT_REPLICA needs "HOT_REPLICA", any other channel needs "ORIGINAL_COMMERCE".
            val channelMatches = if (isStoreVisit) {
                activityChannel == CarryChannel.STORE_VISIT
            } else {
                activityChannel != CarryChannel.STORE_VISIT &&
                    creationType == when (activityChannel) {
                        CarryChannel.HOT_REPLICA -> "HOT_REPLICA"
                        else -> "ORIGINAL_COMMERCE"
                    }
            }
            if (!channelMatches) {
                emptyList()
            } else {
                activity.intent.getLongArrayExtra("extra_pending_record_ids")
                    ?.toList() ?: emptyList()
            }
        } else {
            emptyList()
        }
    }
    // If the intent requests ids [5, 9] and the first page already has 9, only 5 is fetched.
    val missingIds = requestedIds.filter { pendingId ->
        firstPage.first.none { it.id == pendingId }
    }
    val targetedRecords = if (missingIds.isEmpty()) {
        emptyList()
    } else if (!isStoreVisit()) {
        CarryVideoRepository.fetchTalentsByIds(missingIds)
    } else {
        StoreVisitApi.fetchRecordsByIds(missingIds).map { PayHelper.toCarryVideoRecord(it as StoreVisitRecordBean) }
    }

    records.clear()
    // Targeted records come first, so distinctBy keeps them over any copy on the page, and each
    // kept record is stamped with the list's source type.
    val mergedRecords = (targetedRecords + firstPage.first)
        .distinctBy { it.id }
        .onEach { it.creationType = getSourceType().name }
    records.addAll(mergedRecords)
    canLoadMore = firstPage.second
    loadingMore = false
    loading = false
    binding.recycler.adapter?.notifyDataSetChanged()
    updateVisibility()
    // Polling is resynced only after the records have been replaced.
    recordManager?.syncPollJob()
}
