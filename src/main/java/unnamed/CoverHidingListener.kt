/*
 * Player listener that hides the holder's cover image once playback starts; it never restores it.
 */
package unnamed

import android.view.View
import androidx.media3.common.Player

internal class CoverHidingListener(private val owner: VideoViewHolder) : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                owner.binding.ivCover.visibility = View.GONE
            }
        }
    }
