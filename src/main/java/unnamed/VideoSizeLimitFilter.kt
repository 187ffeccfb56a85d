/*
 * accept returns true, after showing the size-limit toast, only for a selected item above 200 MiB
 * (209,715,200 bytes). Unselected items, sizes of zero or less, and smaller files give false.
 */
package unnamed

import android.content.Context
import com.media.picker.bean.ImageMedia
import com.solrodor.kmzs.R

internal class VideoSizeLimitFilter(context: Context) : MediaFilter() {
    private val context: Context = context

    override fun accept(media: ImageMedia): Boolean {
        if (!media.selected) return false
        val size = media.size
        if (size <= 0L || size <= 200L * 1024 * 1024) return false
        ToastUtil.showMessage(context.getString(R.string.str_claw_video_size_limit))
        return true
    }
}
