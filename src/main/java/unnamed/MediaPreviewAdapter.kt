/*
 * Pages through image media, showing unselected items as zoomable photos and selected items as
 * videos with a cover image. Bound video holders are tracked in activeHolders. playAt creates an
 * ExoPlayer on demand for the holder at a position, loads its uri once and plays it, and
 * pauseOthers pauses every other tracked player. Binding a video holder releases any old player
 * and shows the cover again. Recycling releases the player and removes the holder from the set.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.media.picker.R
import com.media.picker.bean.ImageMedia

class MediaPreviewAdapter(private val mediaItems: ArrayList<ImageMedia>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Invoked when a photo page is tapped; while null, taps do nothing.
     */
    var onSelectionChanged: (() -> Unit)? = null

    // Video holders currently bound, so playback can be paused or started by position.
    internal val activeHolders = HashSet<VideoViewHolder>()

    /**
     * Holders without a player are skipped by the safe call.
     */
    fun pauseOthers(currentPosition: Int) {
        activeHolders.forEach { if (it.bindingAdapterPosition != currentPosition) it.player?.pause() }
    }

    fun playAt(position: Int) {
        activeHolders.forEach { holder ->
            if (holder.bindingAdapterPosition == position) {
                // A holder with no media yet is skipped.
                val media = holder.media ?: return@forEach
                if (holder.player == null) {
                    val player = ExoPlayer.Builder(holder.itemView.context).build()
                    player.addListener(CoverHidingListener(holder))
                    (holder.binding.playerView as PlayerView).player = player
                    holder.player = player
                }
                val player = holder.player ?: return@forEach
                // Feed the media item only once per bound player.
                if (!holder.prepared) {
                    player.setMediaItem(MediaItem.fromUri(media.uri))
                    player.prepare()
                    holder.prepared = true
                }
                // On a player that is already prepared, this resumes playback from where it was
                // paused.
                player.play()
            }
        }
    }

    override fun getItemCount(): Int {
        return mediaItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 picks the video layout in onCreateViewHolder, and 0 picks the photo layout.
        return if (mediaItems[position].selected) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mediaItem = mediaItems[position]
        when (holder) {
            is ConstraintViewHolder -> {
                Glide.with(holder.itemView.context)
                    .load(mediaItem.uri)
                    .fitCenter()
                    .into(holder.binding.contentView as PhotoView)
                (holder.binding.contentView as PhotoView).setOnClickListener {
                    onSelectionChanged?.invoke()
                }
            }

            is VideoViewHolder -> {
                activeHolders.add(holder)
                // A reused holder may still own a player from its previous item, so that player is
                // released before the new media is attached.
                holder.releasePlayer()
                val binding = holder.binding
                (binding.ivCover as AppCompatImageView).visibility = View.VISIBLE
                holder.media = mediaItem
                Glide.with(holder.itemView.context)
                    .load(if (mediaItem.selected) (mediaItem.thumbnailUri ?: mediaItem.uri) else mediaItem.uri)
                    .fitCenter()
                    .into(binding.ivCover as AppCompatImageView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_preview_video_item, parent, false)
            // missingId records which lookup failed, so the exception names the right view. If
            // ivCover is found but playerView is not, the message names playerView.
            var missingId = R.id.ivCover
            val ivCover = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
            if (ivCover != null) {
                missingId = R.id.playerView
                val playerView = ViewBindings.findChildViewById<PlayerView>(view, missingId)
                if (playerView != null) {
                    return VideoViewHolder(
                        this, EmptyStateBinding(view as ConstraintLayout, ivCover, playerView, 1)
                    )
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_preview_item, parent, false)
        val photoView = ViewBindings.findChildViewById<PhotoView>(view, R.id.photoView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.photoView)
            )
        return ConstraintViewHolder(ItemViewBinding(view as ConstraintLayout, photoView, 1))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Releasing the player and removing the holder keeps pauseOthers and playAt away from
        // holders that are no longer bound.
        if (holder is VideoViewHolder) {
            holder.releasePlayer()
            activeHolders.remove(holder)
        }
    }

}
