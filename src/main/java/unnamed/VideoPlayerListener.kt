/*
 * Bridges Media3 player events to the video controller. Playback state and playing changes drive
 * the controller's active flag, the first rendered frame marks the surface and result as ready,
 * and size changes resize the aspect-ratio frame. Frame and size events also post a delayed action
 * to the bound player view, so the controller's follow-up runs on that view's message queue.
 */
package unnamed

import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R

class VideoPlayerListener(
   val controller: VideoPlayerController,
   val playerView: PlayerView
) : Player.Listener {
   override fun onPlaybackStateChanged(playbackState: Int) {
      super.onPlaybackStateChanged(playbackState)
      val controller = this.controller
      // Media3 states are 1 idle, 2 buffering, 3 ready and 4 ended: buffering with play requested
      // sets the flag, idle or ended clear it, and ready clears it once the player is playing.
      when (playbackState) {
         1, 4 -> controller.setPlaybackActive(false)
         2 -> {
            val player = controller.player
            if (player != null && player.playWhenReady) {
               controller.setPlaybackActive(true)
            }
         }
         3 -> {
            val player = controller.player
            if (player != null && player.isPlaying) {
               controller.setPlaybackActive(false)
            }
         }
      }
   }

   override fun onIsPlayingChanged(isPlaying: Boolean) {
      super.onIsPlayingChanged(isPlaying)
      // Keeps the screen awake only while media is actually playing.
      this.playerView.keepScreenOn = isPlaying
      if (isPlaying) {
         this.controller.setPlaybackActive(false)
      }
   }

   override fun onRenderedFirstFrame() {
      this.controller.setPlaybackActive(false)
      // Only the first frame after surfaceReady was cleared sets the ready flags; later frames
      // skip this block.
      if (!this.controller.surfaceReady) {
         this.controller.surfaceReady = true
         this.controller.hasPlaybackStarted = false
         this.controller.detailModel.resultReady.value = true
      }

      val binding = this.controller.binding
      if (binding != null) {
         val videoView = binding.playerView as PlayerView?
         if (videoView != null) {
            videoView.post(PlayerDelayedAction(this.controller, 1))
         }
      }
   }

   override fun onVideoSizeChanged(videoSize: VideoSize) {
      val width = videoSize.width
      val height = videoSize.height
      // Zero dimensions are skipped so the ratio never divides by zero; 1920 by 1080 gives a ratio
      // of about 1.78.
      if (width > 0 && height > 0) {
         val aspectRatioLayout = this.playerView.findViewById(R.id.exo_content_frame) as AspectRatioFrameLayout?
         if (aspectRatioLayout != null) {
            aspectRatioLayout.setAspectRatio(width.toFloat() / height)
         }
      }

      val binding = this.controller.binding
      if (binding != null) {
         val videoView = binding.playerView as PlayerView?
         if (videoView != null) {
            videoView.post(PlayerDelayedAction(this.controller, 2))
         }
      }
   }
}
