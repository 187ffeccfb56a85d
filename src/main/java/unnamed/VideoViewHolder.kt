/*
 * Holds one preview row's player, media and prepared flag. releasePlayer first detaches the player
 * from the PlayerView, then releases it, clears the reference and resets prepared. A second call
 * only clears the view again, because the player is already null.
 */
package unnamed

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.media.picker.bean.ImageMedia

internal class VideoViewHolder(private val owner: MediaPreviewAdapter, val binding: EmptyStateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var player: ExoPlayer? = null
        var media: ImageMedia? = null
        var prepared = false

        fun releasePlayer() {
                (binding.playerView as PlayerView).player = null
                player?.release()
                player = null
                prepared = false
        }
}
