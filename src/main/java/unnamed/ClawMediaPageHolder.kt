/*
 * Shows one page of a media pager: a video's cover image, player surface, play/pause button and a
 * draggable progress bar. bind reads the shared video state from the owner's controller view
 * model. Only on the page whose index equals currentIndex does it size the ratio anchor, attach
 * the shared player and show the time controls; other pages release the player and drop any seek
 * in progress. The size, seek, surface and duration fields persist between binds, and
 * updateProgress turns drags into positions using the durationMs from the latest bind.
 * setInterceptEnabled keeps ancestors from taking touches while the bar is dragged.
 */
package unnamed

import android.view.TextureView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.solrodor.kmzs.R

class ClawMediaPageHolder(
    val owner: ClawMediaPagerAdapter,
    val binding: ItemClawMediaVideoBinding,
) : RecyclerView.ViewHolder(binding.root) {

    var isPlaying = false
    /**
     * Int.MIN_VALUE never equals a real size, so the first updateAspectRatio call always gets past
     * its early return, even for 0x0.
     */
    var videoWidth = Int.MIN_VALUE
    var videoHeight = Int.MIN_VALUE
    /**
     * While true, bind leaves the position text and progress bar alone, so playback updates do not
     * overwrite a drag.
     */
    var isSeeking = false
    var surfaceVisible = false
    var currentKey: String = ""
    /**
     * The pager whose user input was turned off by setInterceptEnabled(true), kept so it can be
     * turned back on later.
     */
    private var viewPager: ViewPager2? = null
    var durationMs: Long = 0L

    init {
        binding.playerView.apply {
            setOnLongClickListener(ItemLongClickListener(owner, 1))
            isFocusable = false
            isClickable = false
        }
        binding.ivPlayPause.setDebouncedClickListener(
            { ClawClickHandler(0, this, owner).invoke(it) },
        )
        binding.root.setOnLongClickListener(ItemLongClickListener(owner, 2))
        binding.mediaBox.setOnLongClickListener(ItemLongClickListener(owner, 3))
        binding.ivCover.setOnLongClickListener(ItemLongClickListener(owner, 4))
        binding.progressTouch.setOnTouchListener(
            SwitchTouchListener(6, this),
        )
    }

    fun updateAspectRatio(width: Int, height: Int) {
        // A repeated size returns early, so the layout params are not touched again.
        if (width == videoWidth && height == videoHeight) return
        videoWidth = width
        videoHeight = height
        // For example, 1920x1080 gives "1920:1080"; a zero or negative side gives null, which
        // clears the ratio.
        val newRatio = if (width > 0 && height > 0) "$width:$height" else null
        val lp = binding.ratioAnchor.layoutParams as ConstraintLayout.LayoutParams
        // Reassigning layoutParams requests a new layout, so it is done only when the ratio really
        // changes.
        if (lp.dimensionRatio != newRatio) {
            lp.dimensionRatio = newRatio
            binding.ratioAnchor.layoutParams = lp
        }
    }

    fun updateProgress(seekBar: View, progress: Float): Float {
        // For example, a touch at x=150 on a 600px bar gives 0.25 and progress 250. The width is
        // clamped to 1 so an unmeasured bar cannot divide by zero.
        val frac = (progress / seekBar.width.coerceAtLeast(1)).coerceIn(0f, 1f)
        binding.pbProgress.progress = (frac * 1000).toInt().coerceIn(0, 1000)

        val posMs = (durationMs * frac.toDouble()).toLong()
        // With durationMs 200000, a fraction of 0.25 gives 50000 ms and shows "0:50". Minutes
        // never roll over into hours, so 3725 s shows "62:05".
        binding.tvPosition.text = if (posMs <= 0) "0:00" else {
            val sec = (posMs / 1000).toInt()
            "%d:%02d".format(sec / 60, sec % 60)
        }
        return frac
    }

    fun updateSurfaceAlpha() {
        val sv = binding.playerView.videoSurfaceView ?: return
        (sv as? TextureView)?.isOpaque = false
        val targetAlpha = if (surfaceVisible) 1f else 0f
        if (sv.alpha != targetAlpha) sv.alpha = targetAlpha
    }

    fun bind(position: Int) {
        val videoState = owner.callbacks.controller.getViewModel().state.value

        val isCurrent = videoState.currentIndex == position
        if (isCurrent && videoState.videoWidth > 0 && videoState.videoHeight > 0) {
            updateAspectRatio(videoState.videoWidth, videoState.videoHeight)
        }
        // A page that is no longer current drops its unfinished drag and gives touch handling back
        // to its ancestors.
        if (!isCurrent && isSeeking) {
            isSeeking = false
            setInterceptEnabled(false)
        }
        durationMs = videoState.durationMs

        val playing = isCurrent && videoState.playing
        val firstFrame = isCurrent && videoState.hasFirstFrame
        // && binds tighter than ||, so an isPlaying flag alone counts as having a size.
        val hasSize = videoWidth > 0 && videoHeight > 0 || isPlaying
        val showControlMask = hasSize && (playing || firstFrame)

        // This flips the cover only when it disagrees with firstFrame: it is hidden once a frame
        // exists and shown again when none does.
        if ((binding.ivCover.visibility == View.VISIBLE) == firstFrame) {
            binding.ivCover.visibility = if (firstFrame) View.GONE else View.VISIBLE
        }
        binding.clControl.visibility = if (hasSize) View.VISIBLE else View.GONE
        binding.ivPlayPause.setImageResource(
            if (playing) R.drawable.ic_claw_audio_pause else R.drawable.ic_claw_media_play,
        )
        binding.ivPlayPause.contentDescription = binding.root.context.getString(
            if (playing) R.string.str_claw_media_pause else R.string.str_claw_media_play,
        )
        val maskVis = if (showControlMask) View.VISIBLE else View.GONE
        binding.tvPosition.visibility = maskVis
        binding.progressTouch.visibility = maskVis
        binding.tvDuration.visibility = maskVis
        binding.controlMask.visibility = maskVis
        if (showControlMask) {
            binding.tvDuration.text = videoState.durationText
            if (!isSeeking) {
                binding.tvPosition.text = videoState.positionText
                // Progress in 0..1 is scaled to the same 0..1000 range that updateProgress writes.
                binding.pbProgress.progress = (videoState.progress * 1000).toInt().coerceIn(0, 1000)
            }
        }
        binding.playerView.apply {
            // Only the current page that is playing, loading or has a frame holds the view model's
            // player; every other page detaches it.
            val needsPlayer = isCurrent && (playing || videoState.loading || firstFrame)
            if (needsPlayer) {
                val attached = player
                val expected = owner.callbacks.controller.getViewModel().player
                // The reference check avoids reassigning the player that is already attached.
                if (attached !== expected) {
                    this.player = expected
                }
            } else {
                if (this.player != null) this.player = null
            }
        }
        // The surface stays transparent until the first frame, so the cover is seen instead.
        surfaceVisible = firstFrame
        updateSurfaceAlpha()
        binding.playerView.post(
            ViewActionTask(9, this),
        )
    }

    /**
     * Releasing comes first, so a walk with enabled=false never records a pager. The walk then
     * passes the flag to every ancestor; when enabling, the first ViewPager2 found has its input
     * turned off and is remembered.
     */
    fun setInterceptEnabled(enabled: Boolean) {
        if (!enabled) {
            viewPager?.isUserInputEnabled = true
            viewPager = null
        }
        var parent = binding.progressTouch.parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(enabled)
            if (enabled && viewPager == null && parent is ViewPager2) {
                viewPager = parent.apply { isUserInputEnabled = false }
            }
            parent = parent.parent
        }
    }

    companion object {
        const val VIEW_TYPE: Int = 0
    }
}
