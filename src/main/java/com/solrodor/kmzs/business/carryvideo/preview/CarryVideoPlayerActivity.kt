/*
 * Hosts the carry-video preview through CarryVideoPreviewDelegate and keeps the lists the preview
 * works on in its companion object, where they outlast any single activity and every instance sees
 * the same data. prepareRecords fills them from video records. createIntent builds a launch intent
 * that carries only a source string and an asset id, so the records reach the screen through the
 * companion rather than the intent.
 */
package com.solrodor.kmzs.business.carryvideo.preview

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import unnamed.BaseViewBindingActivity
import unnamed.CarryVideoPreviewDelegate

class CarryVideoPlayerActivity : BaseViewBindingActivity() {

    override fun getTask() = CarryVideoPreviewDelegate()

    override fun getViewModel(): ViewModel? {
        return null
    }

    companion object {
        const val EXTRA_SOURCE = "extra_source"
        const val EXTRA_ASSET_ID = "extra_asset_id"

        /** The records being previewed; an entry's taskId is its record's id. */
        val previewList = ArrayList<CarryVideoRecordBean>()
        /**
         * One entry per playable record, in the same order as previewList.
         */
        val selectedList = ArrayList<GenImageEntry>()
        var chatContent = GenImageChatContent()
        /**
         * Filled from selectedList, so it holds the same entry objects, not copies.
         */
        val cachedList = ArrayList<GenImageEntry>()

        /**
         * Fills the preview lists with the records that have a video. Returns false, leaving the
         * lists as they were, when none has.
         */
        @JvmStatic
        fun prepareRecords(records: List<CarryVideoRecordBean>): Boolean {
            // A record is playable when its videoUrl is neither null nor blank; with URLs "a",
            // null and " " only the first record is kept.
            val playable = records.filter { !it.videoUrl.isNullOrBlank() }
            if (playable.isEmpty()) return false
            previewList.clear()
            previewList.addAll(playable)
            selectedList.clear()
            selectedList.addAll(playable.map { toEntry(it) })
            cachedList.clear()
            cachedList.addAll(selectedList)
            chatContent = GenImageChatContent()
            return true
        }

        /**
         * Only sets extras; starting it from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK
         * added by the caller.
         */
        @JvmStatic
        fun createIntent(context: Context, source: String, assetId: Long): Intent =
            Intent(context, CarryVideoPlayerActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_ASSET_ID, assetId)

        /**
         * Nullable strings become empty, both image fields take coverUrl and both thumbnail fields
         * take coverThumbUrl, resolution falls back to "720p", generateImageNum is fixed at 1 and
         * isVideo at true.
         */
        private fun toEntry(record: CarryVideoRecordBean): GenImageEntry = GenImageEntry(
            taskId = record.id,
            batchId = record.batchId,
            provider = "",
            providerName = "",
            model = record.modelCode.orEmpty(),
            modelName = record.modelName.orEmpty(),
            width = record.width,
            height = record.height,
            prompt = record.scriptContent.orEmpty(),
            status = record.status.orEmpty(),
            image = record.coverUrl.orEmpty(),
            generateImageNum = 1,
            aspectRatio = record.aspectRatio.orEmpty(),
            createTime = record.createTime,
            errorCode = record.errorCode,
            errorMsg = record.errorMessage.orEmpty(),
            videoUrl = record.videoUrl.orEmpty(),
            watermarkUrl = record.watermarkUrl.orEmpty(),
            videoPreviewImage = record.coverUrl.orEmpty(),
            imageThumbUrl = record.coverThumbUrl.orEmpty(),
            videoPreviewThumbUrl = record.coverThumbUrl.orEmpty(),
            duration = record.duration,
            resolution = record.resolution ?: "720p",
            isVideo = true,
        )
    }
}
