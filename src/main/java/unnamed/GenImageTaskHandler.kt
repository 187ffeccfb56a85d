package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.SingleDelImgBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GenImageTaskHandler : ImageDetailPageBase() {

    override suspend fun regenerateAsync(
        imageValue: GenImageChatContent,
        entry: GenImageEntry
    ): BaseResponse<*> {
        // An extraLazy value of 1 regenerates the whole batch by batchId. Any other value
        // regenerates within a single task.
        return if(extraLazy.value == 1){
            ApiClient.apiService.generateImageAgain(mapOf(
                "batchId" to imageValue.batchId
            ))
        } else {
            val imageList = entries
            val selectIndex = entry
            // Every other image of the same task is sent for regeneration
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
            ApiClient.apiService.regenerateImages(mapOf("id" to selectIndex.taskId, "images" to images))
        }
    }

    override fun onPreviewReady() {
        val bitmap = getBitmap()
        // A null bitmap shows a toast and returns before the loading indicator appears.
        if (bitmap == null) {
            hostActivity().showToast(R.string.str_down_pic_fail)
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
        getInitialPosition()
        return ImageDetailAdapter(activity,entries)
    }

    override fun onBindAction(currentItem: DownloadWatermarkConfig) {
        val bitmap = getBitmap()
        if (bitmap == null) {
            hostActivity().showToast(R.string.str_down_pic_fail)
            return
        }
        showLoading()

        // Same flow as onPreviewReady, but currentItem is passed on to saveImage.
        hostActivity().lifecycleScope.launch(Dispatchers.IO) {
            saveImage(bitmap, currentItem)
        }

    }
}
