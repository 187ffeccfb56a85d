/*
 * Player listener for the reference video preview. A playback error shows a load-failed toast. The
 * first rendered frame fades the cover out over 150 ms.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.product.ReferenceVideoPreviewActivity

/**
 * 参考视频播放监听：出错时提示加载失败，首帧渲染后淡出图片。
 */
class ReferenceVideoPlayerListener(
    private val activity: ReferenceVideoPreviewActivity,
) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        ToastUtils2.showResourcePriority(R.string.str_asset_load_failed)
    }

    override fun onRenderedFirstFrame() {
        activity.binding.ivCover.animate()
            .alpha(0f)
            .setDuration(150L)
            .withEndAction(ViewActionTask(4, activity))
            .start()
    }
}
