/*
 * Adapts the generic video detail page to carry-video previews, reading the selected list, cached
 * list, chat content and preview list from static state on CarryVideoPlayerActivity. The current
 * entry's taskId is matched against the preview list to pick the reported media type and the
 * regenerate endpoint. Closing the preview finishes the host activity, and a completed delete
 * reports the deleted taskId through the activity result.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.business.carryvideo.preview.CarryVideoPlayerActivity

class CarryVideoPreviewDelegate : GenVideoDetailPage() {

    override val mediaType: String
        get() {
            // Falls back to initialPosition until the pager is set up, so the media type can be
            // read before the first page is shown.
            val currentIndex = if (pagerSetUp) binding.viewPager.currentItem else initialPosition

            val currentTaskId = entries.getOrNull(currentIndex)?.taskId
            // Falls back to the first preview item when the index is out of range or no id
            // matches. If previewList is empty, matched is null.
            val matched = CarryVideoPlayerActivity.previewList.find { currentTaskId != null && it.id == currentTaskId }
                ?: CarryVideoPlayerActivity.previewList.firstOrNull()

            // Example: "HOT_REPLICA" gives "viral_remake", and a null or unlisted type gives
            // "original".
            return when (matched?.creationType) {
                "HOT_REPLICA" -> "viral_remake"
                "STORE_VISIT" -> "store"
                else -> "original"
            }
        }

    override val imageList: ArrayList<GenImageEntry>
        get() = CarryVideoPlayerActivity.selectedList

    fun getModelThumbnails(): ArrayList<GenImageEntry> = CarryVideoPlayerActivity.cachedList

    override val chatContent: GenImageChatContent
        get() = CarryVideoPlayerActivity.chatContent

    override fun bindActionButtons() {
        super.bindActionButtons()
        // Runs after the base binding so the empty-state view stays hidden whatever the base setup
        // did.
        binding.emptyState.root.visibility = View.GONE
    }

    override fun finishPreview(closeEnhancedDialog: Boolean) {
        hostActivity().finish()
    }

    override suspend fun regenerateAsync(chatContent: GenImageChatContent, data: GenImageEntry?): Any? {
        // The ids list always holds exactly one element, which is null when data or its taskId is
        // null.
        val param = mapOf("ids" to listOf(data?.taskId))
        val currentPreviewItem = CarryVideoPlayerActivity.previewList.find { it.id == data?.taskId }
        // Only a matched item of type STORE_VISIT uses the store-visit endpoint. Unmatched items
        // use the carry-video endpoint.
        return if (currentPreviewItem?.creationType == "STORE_VISIT") {
            NetworkInterceptorConfig.instance.apiService().regenerateStoreVisitVideo(param)
        } else {
            NetworkInterceptorConfig.instance.apiService().regenerateCarryVideo(param)
        }
    }

    override fun sendDeleteSingle(genImageEntry: GenImageEntry) {
    }

    override fun sendDeleteChat() {
    }

    override fun handleAction(data: DownloadWatermarkConfig) {
        val channelType = LinkUtils.channelConfigs
        val currentPreviewItem = CarryVideoPlayerActivity.previewList.firstOrNull()
        // The mode is read from the first preview item and tracked before the base download
        // handling runs.
        val mode = LinkUtils.sourceTypeFromString(currentPreviewItem?.creationType)
        Analytics.trackEventWithDefaults("commerce_download_click", mapOf("mode" to mode))
        super.handleAction(data)
    }

    override fun showReEditDlg() {
        // Does nothing when previewList is empty.
        val currentPreviewItem = CarryVideoPlayerActivity.previewList.firstOrNull() ?: return
        val activity = hostActivity()
        val sourceType = ClawPptHelper.parseSourceType(currentPreviewItem.creationType)
        CarryVideoHelper.checkAndCarry(
            activity,
            currentPreviewItem,
            sourceType,
            { ImageLoadCallback3(22, this).runSecondary() }
        )
    }

    override fun onDeleteComplete(data: GenImageEntry) {
        // Sets RESULT_OK with the deleted taskId for the caller that started this activity,
        // without finishing it.
        val intent = Intent()
        intent.putExtra("extra_deleted_record_id", data.taskId)
        hostActivity().setResult(Activity.RESULT_OK, intent)
    }
}
