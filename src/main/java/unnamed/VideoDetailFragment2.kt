package unnamed

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.BundleCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry

/** View binding for layout/fragment_video_detail.xml: the cover, the player and the fullscreen button. */
class VideoDetailBinding(
    private val rootView: FrameLayout,
    val primaryView: AppCompatImageView,
    val playerView: PlayerView,
    val scaleButton: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): VideoDetailBinding {
            val view = inflater.inflate(R.layout.fragment_video_detail, parent, false)
            return VideoDetailBinding(
                view as FrameLayout,
                view.findViewById(R.id.primaryView),
                view.findViewById(R.id.playerView),
                view.findViewById(R.id.scaleButton),
            )
        }
    }
}

/** The video page under the name the player listener ([VideoPlayerListener]) gives it. */
typealias VideoPlayerController = VideoDetailFragment2

/** The result page's current page index, under the name the video pages read. */
val VideoResultViewModel.currentIndex: MutableLiveData<Int> get() = positionLiveData

/**
 * One page of the video result pager (VideoPagerAdapter): the video of [entry], its cover shown
 * until the first frame. Only the page the result page shows plays; the others pause. The scale
 * button switches fullscreen (FlowDispatcher's toggle).
 */
class VideoDetailFragment2 : BaseFragmentBinder() {
    var binding: VideoDetailBinding? = null

    /** The result page's shared state (activity scope): which page shows. */
    val detailModel: VideoResultViewModel by lazy { ViewModelProvider(hostActivity())[VideoResultViewModel::class.java] }

    /** The video this page shows ("arg_video_item"). */
    val entry: GenImageEntry? by lazy {
        fragment.arguments?.let { BundleCompat.getParcelable(it, "arg_video_item", GenImageEntry::class.java) }
    }

    /** This page's index in the pager ("arg_position"), -1 without one. */
    val position: Int by lazy { fragment.arguments?.getInt("arg_position", -1) ?: -1 }

    var player: ExoPlayer? = null

    /** True while the page is in fullscreen. */
    var isPrepared = false

    /** True from a play request until the first frame shows (VideoPlayerListener clears it). */
    var hasPlaybackStarted = false

    /** True while the player buffers a requested play ([setPlaybackActive]). */
    var isLoading = false

    /** Set once the first frame has shown, so the result page is told only once (resultReady). */
    var isSurfaceReady = false

    /** [isSurfaceReady] under the name VideoPlayerListener uses. */
    var surfaceReady: Boolean
        get() = isSurfaceReady
        @JvmName("setSurfaceReadyFlag")
        set(value) {
            isSurfaceReady = value
        }

    /** True once the video surface has been shown over the cover. */
    var isVideoSurfaceVisible = false

    /** Marks whether the player is busy starting a requested play (buffering before it plays). */
    fun setPlaybackActive(active: Boolean) {
        isLoading = active
    }

    /** Hides the video surface, so the cover shows until the surface is shown again. */
    fun hideVideoSurface() {
        binding?.playerView?.videoSurfaceView?.alpha = 0f
        isVideoSurfaceVisible = false
    }

    /** Lays the player out again after the video size or the surface changed. */
    fun updateVideoLayout() {
        binding?.playerView?.requestLayout()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        VideoDetailBinding.inflate(inflater, container).also { binding = it }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        val b = binding ?: return
        val item = entry
        val cover = item?.videoPreviewImage?.takeIf { it.isNotBlank() } ?: item?.image
        Glide.with(b.primaryView).load(cover).into(b.primaryView)

        val exo = ExoPlayer.Builder(hostActivity()).build()
        player = exo
        b.playerView.player = exo
        b.playerView.useController = false
        exo.repeatMode = Player.REPEAT_MODE_ONE
        // A video without sound plays muted.
        exo.volume = if (item?.audio == true) 1f else 0f
        exo.addListener(object : Player.Listener {
            override fun onRenderedFirstFrame() {
                b.primaryView.visibility = View.GONE
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                b.playerView.keepScreenOn = isPlaying
            }
        })
        // First frame and size changes show the surface and tell the result page (resultReady).
        exo.addListener(VideoPlayerListener(this, b.playerView))
        val url = item?.videoUrl.orEmpty()
        if (url.isNotBlank()) {
            exo.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
            exo.prepare()
        }
        detailModel.currentIndex.observe(owner) { index -> updatePlayback(index) }

        b.scaleButton.setDebouncedClickListener { FlowDispatcher(15, this).onToggle(!isPrepared) }
    }

    /** Plays while this page is the one shown, pauses otherwise. */
    fun updatePlayback(currentIndex: Int?) {
        val exo = player ?: return
        if (currentIndex == position) exo.play() else exo.pause()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        player?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        updatePlayback(detailModel.currentIndex.value)
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        binding?.playerView?.player = null
        player?.release()
        player = null
        binding = null
        super.onDestroy2(owner)
    }
}
