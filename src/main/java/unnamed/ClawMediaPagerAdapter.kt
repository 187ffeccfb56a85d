/*
 * Pages through a list of files, showing each one either as a zoomable photo or as a video page,
 * depending on isVideoFile. onCreateViewHolder inflates one of two layouts and builds its binding
 * by hand, throwing if a required child view is absent. A full bind loads the photo or video cover
 * through Glide, using the cached local file first and the trimmed presigned URL otherwise. A
 * "play" payload reruns only holder.bind on a video page. onViewRecycled resets holder state and
 * clears Glide requests, so a reused holder does not keep the previous file's image or player.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isVideoFile
import com.solrodor.kmzs.business.generate.image.widget.PhotoViewWrapper

/**
 * The holders created below receive the adapter itself, so they can reach files and callbacks
 * through it.
 */
class ClawMediaPagerAdapter(
    files: ArrayList<HomeFileBean>,
    val callbacks: PlayerAttacher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the same ArrayList object the caller passed in, seen as a read-only List, so the
     * caller's later changes to that list show up here.
     */
    val files: List<HomeFileBean> = files

    override fun getItemCount(): Int = files.size

    /**
     * Returns 2 for video and 1 for anything else. onCreateViewHolder picks the layout from this
     * type, while onBindViewHolder branches on the holder class instead.
     */
    override fun getItemViewType(position: Int): Int {
        return if (files[position].isVideoFile()) VIEW_TYPE_VIDEO else VIEW_TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // id is set before every lookup, so when a lookup returns null the nested ifs fall through
        // to the throw with id still naming that view. For example, if ivCover is missing, the
        // message reports R.id.ivCover.
        if (viewType == VIEW_TYPE_VIDEO) {
            val view = inflater.inflate(R.layout.item_claw_media_video, parent, false)
            // id of the view currently looked up, reported if it is missing
            var id = R.id.clControl
            val clControl = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
            if (clControl != null) {
                id = R.id.controlMask
                val controlMask = ViewBindings.findChildViewById<View>(view, id)
                if (controlMask != null) {
                    id = R.id.ivCover
                    val ivCover = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivCover != null) {
                        id = R.id.ivPlayPause
                        val ivPlayPause = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                        if (ivPlayPause != null) {
                            id = R.id.mediaBox
                            val mediaBox = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                            if (mediaBox != null) {
                                id = R.id.pbProgress
                                val pbProgress = ViewBindings.findChildViewById<ProgressBar>(view, id)
                                if (pbProgress != null) {
                                    id = R.id.playerView
                                    val playerView = ViewBindings.findChildViewById<PlayerView>(view, id)
                                    if (playerView != null) {
                                        id = R.id.progressTouch
                                        val progressTouch = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                        if (progressTouch != null) {
                                            id = R.id.ratioAnchor
                                            val ratioAnchor = ViewBindings.findChildViewById<View>(view, id)
                                            if (ratioAnchor != null) {
                                                id = R.id.tvDuration
                                                val tvDuration =
                                                    ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                if (tvDuration != null) {
                                                    id = R.id.tvPosition
                                                    val tvPosition =
                                                        ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                    if (tvPosition != null) {
                                                        // The root must be a FrameLayout; any other root
                                                        // type fails here with ClassCastException rather
                                                        // than the exception below.
                                                        val binding = ItemClawMediaVideoBinding(
                                                            view as FrameLayout, clControl, controlMask, ivCover,
                                                            ivPlayPause, mediaBox, pbProgress, playerView,
                                                            progressTouch, ratioAnchor, tvDuration, tvPosition
                                                        )
                                                        return ClawMediaPageHolder(this, binding)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This is reached only when one of the lookups above returned null.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        val view = inflater.inflate(R.layout.item_claw_media_image, parent, false)
        val photoViewId = R.id.photoView
        val photoView = ViewBindings.findChildViewById<PhotoView>(view, photoViewId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(photoViewId)
            )
        // The root of item_claw_media_image must be a PhotoViewWrapper, or this cast throws.
        val binding = ItemClawMediaImageBinding(view as PhotoViewWrapper, photoView, 0)
        return ClawMediaViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ClawMediaViewHolder) {
            val file = files[position]
            // bindPosition is bumped both here and in onViewRecycled, and the value taken at
            // request time goes to ImageLoadListener2 along with the holder.
            holder.bindPosition++
            val currentPosition = holder.bindPosition
            val binding = holder.binding
            binding.photoView.transitionName = ""
            val photo = binding.photoView
            photo.attacher?.update()
            val cached = ClawFileCache.existingLocalFile(file)
            // A cached local file wins; otherwise presignUrl is trimmed and wrapped in ObsUrl. A
            // null or blank URL with no cached file gives null, so no load starts. For example,
            // presignUrl "  " with no cache loads nothing.
            val glideSource = cached ?: file.presignUrl.orEmpty().trim().takeIf { it.isNotBlank() }?.let(::ObsUrl)
            if (glideSource != null) {
                Glide.with(photo)
                    .asDrawable()
                    .load(glideSource)
                    .listener(ImageLoadListener2(currentPosition, holder, holder.adapter))
                    .into(photo)
            }
        } else if (holder is ClawMediaPageHolder) {
            val file = files[position]
            // The key is the trimmed presignUrl, or localPath when the URL is blank. Only a
            // changed key clears the cover and resets the aspect ratio, so rebinding the same file
            // keeps its current cover.
            val key = file.presignUrl.orEmpty().trim().ifBlank { file.localPath.orEmpty() }
            if (holder.currentKey != key) {
                holder.binding.ivCover.setImageDrawable(null)
                holder.updateAspectRatio(0, 0)
            }
            holder.currentKey = key
            // Every full bind resets the playback, seek, duration and surface flags before
            // holder.bind runs.
            holder.isPlaying = false
            holder.isSeeking = false
            holder.durationMs = 0L
            holder.surfaceVisible = false
            holder.updateSurfaceAlpha()
            val binding = holder.binding
            binding.ivCover.visibility = View.VISIBLE
            val cached = ClawFileCache.existingLocalFile(file)
            val glideSource = cached ?: file.presignUrl.orEmpty().trim().takeIf { it.isNotBlank() }?.let(::ObsUrl)
            if (glideSource != null) {
                val metrics = binding.ivCover.resources.displayMetrics
                // The cover is decoded as a bitmap no larger than the display, for example at most
                // 1080x2400 on such a screen. The listener receives a key built the same way as
                // the key above.
                Glide.with(binding.ivCover)
                    .asBitmap()
                    .load(glideSource)
                    .apply(TimeoutRequestOptions.create().override(metrics.widthPixels, metrics.heightPixels))
                    .listener(
                        BitmapLoadListener(
                            holder,
                            file.presignUrl.orEmpty().trim().ifBlank { file.localPath.orEmpty() },
                            holder.owner
                        )
                    )
                    .into(binding.ivCover)
            } else {
                // This is the only path where isPlaying is true when holder.bind runs on a full
                // bind.
                holder.isPlaying = true
            }
            holder.bind(position)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With a "play" payload, a video page skips the cover reload and state reset. Every other
        // case goes to super, which in RecyclerView.Adapter calls the two-argument
        // onBindViewHolder for a full bind.
        if (payloads.contains("play") && holder is ClawMediaPageHolder) {
            holder.bind(position)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ClawMediaViewHolder) {
            // The bump makes the holder's value differ from the one given to any
            // ImageLoadListener2 still waiting on an earlier load.
            holder.bindPosition++
            val binding = holder.binding
            Glide.with(binding.photoView).clear(binding.photoView)
            binding.photoView.setImageDrawable(null)
            binding.photoView.attacher?.update()
        }
        if (holder is ClawMediaPageHolder) {
            // A holder recycled mid-seek has seeking ended and interception turned off, so neither
            // stays on for the next file.
            if (holder.isSeeking) {
                holder.isSeeking = false
                holder.setInterceptEnabled(false)
            }
            // The key is cleared, so the next full bind always sees a changed key and resets the
            // cover and aspect ratio.
            holder.currentKey = ""
            holder.isPlaying = false
            holder.durationMs = 0L
            holder.surfaceVisible = false
            holder.videoWidth = Int.MIN_VALUE
            holder.videoHeight = Int.MIN_VALUE
            val binding = holder.binding
            binding.clControl.visibility = View.GONE
            binding.controlMask.visibility = View.GONE
            binding.progressTouch.visibility = View.GONE
            holder.updateSurfaceAlpha()
            // Detaching the player means the recycled PlayerView no longer holds the player
            // instance.
            binding.playerView.player = null
            Glide.with(binding.ivCover).clear(binding.ivCover)
            binding.ivCover.setImageDrawable(null)
        }
        super.onViewRecycled(holder)
    }

    private companion object {

        /**
         * These are the view types returned by getItemViewType and compared in onCreateViewHolder.
         */
        const val VIEW_TYPE_IMAGE = 1
        const val VIEW_TYPE_VIDEO = 2
    }
}
