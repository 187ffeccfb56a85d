/*
 * A Runnable for VideoDetailFragment2 that runs one of four video surface steps chosen by kind.
 * Kind 0 hides the surface while it is still marked invisible. Kind 1 updates the layout, makes
 * the video surface opaque, marks it visible and fades out the primary image view. Kind 2 only
 * updates the layout. Any other kind updates the layout and, once playback has started while
 * loading, marks the surface ready and sets resultReady.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.ui.PlayerView

class PlayerDelayedAction(
    val owner: VideoDetailFragment2,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (!owner.isVideoSurfaceVisible) {
                    owner.hideVideoSurface()
                }
            }
            1 -> {
                owner.updateVideoLayout()
                if (!owner.isVideoSurfaceVisible) {
                    val playerView = owner.binding?.playerView as PlayerView?
                    val surfaceView = playerView?.videoSurfaceView
                    if (surfaceView != null) {
                        surfaceView.alpha = 1f
                        owner.isVideoSurfaceVisible = true
                    }
                }
                val i = owner.binding?.primaryView as AppCompatImageView?
                i?.apply { alpha = 0f }
            }
            2 -> {
                owner.updateVideoLayout()
            }
            else -> {
                owner.updateVideoLayout()
                if (owner.hasPlaybackStarted && owner.isLoading) {
                    owner.updateVideoLayout()
                    if (!owner.isSurfaceReady) {
                        // isSurfaceReady lets this notice fire only once, and clearing
                        // hasPlaybackStarted stops later runs from entering this block.
                        owner.isSurfaceReady = true
                        owner.hasPlaybackStarted = false
                        owner.detailModel.resultReady.value = true // 通知ViewModel表面已准备好
                    }
                }
            }
        }
    }
}
