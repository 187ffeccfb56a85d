package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.SingleDelImgBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class GenImageDetailPage : ImageDetailPageBase() {

    override suspend fun regenerateAsync(
        imageValue: GenImageChatContent,
        entry: GenImageEntry?
    ): Any? {
        // With one shown image left (validCountLazy 1) the whole batch is deleted by batchId. Otherwise
        // the task keeps its other images.
        return if(validCountLazy.value == 1){
            NetworkInterceptorConfig.instance.apiService().deleteTextToImage(mapOf(
                "batchId" to imageValue.batchId
            ))
        } else {
            val imageList = entries
            val selectIndex = entry!!
            // Every other image of the same task is kept
            val images = mutableListOf<SingleDelImgBean>()
            imageList.forEach {
                // Matches by image URL, so every entry with the selected URL is left out,
                // duplicates included.
                if (selectIndex.taskId == it.taskId && selectIndex.image != it.image) {
                    val image = SingleDelImgBean()
                    image.url = it.image
                    images.add(image)
                }
            }
            NetworkInterceptorConfig.instance.apiService().updateTextToImageImages(mapOf("id" to selectIndex.taskId, "images" to images))
        }
    }

    override fun onPreviewReady() {
        val bitmap = getBitmap()
        // A null bitmap shows a toast and returns before the loading indicator appears.
        if (bitmap == null) {
            showToast(hostActivity(), R.string.str_down_pic_fail)
            return
        }
        showLoading()
        // Saves on IO, off the main thread, and the work is cancelled when the activity's
        // lifecycle ends.
        hostActivity().lifecycleScope.launch(Dispatchers.IO) {
            saveImage(bitmap)
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        val activity = hostActivity()
        return ImageDetailAdapter(activity,entries)
    }

    override fun handleAction(currentItem: DownloadWatermarkConfig) {
        val bitmap = getBitmap()
        if (bitmap == null) {
            showToast(hostActivity(), R.string.str_down_pic_fail)
            return
        }
        showLoading()

        // Same flow as onPreviewReady, but currentItem is passed on to saveImage.
        hostActivity().lifecycleScope.launch(Dispatchers.IO) {
            saveImage(bitmap, currentItem)
        }

    }

    /** The page's context: its host activity. */
    fun context(): Context = hostActivity()

    /** The bitmap the current page shows, or null while it has not loaded. */
    fun getBitmap(): Bitmap? {
        val pages = binding.viewPager.getChildAt(0) as? RecyclerView ?: return null
        val holder = pages.findViewHolderForAdapterPosition(binding.viewPager.currentItem) as? BindingViewHolder5
        return (holder?.binding?.photoView?.drawable as? BitmapDrawable)?.bitmap
    }

    /**
     * Saves [bitmap] (the shown image, watermark included) to the album; call it off the main
     * thread. The share action ([config] null) then shares the saved image; a download reports the
     * save.
     */
    suspend fun saveImage(bitmap: Bitmap, config: DownloadWatermarkConfig? = null) {
        val activity = hostActivity()
        val uri = MediaStoreHelper.saveBitmap(bitmap, activity, "AI_${System.currentTimeMillis()}.jpg")
        withContext(Dispatchers.Main) {
            dismissLoading()
            if (uri == null) {
                showToast(activity, R.string.str_down_pic_fail)
            } else if (config == null) {
                AndroidUtils.shareImage(uri, activity)
            } else {
                showToast(activity, R.string.str_save_album_suc)
            }
        }
    }
}
