/*
 * Shows a swipeable full-screen pager over the media list that the launching screen left in
 * ClawMediaDetailActivity.sMediaItems, opening at the start index from the intent. With a
 * shared-element entry, the enter transition is postponed while a cover image of the start item
 * loads, then the pager is bound and the cover fades out. Timed fallbacks on the main handler keep
 * each step moving if a callback never arrives, and one-shot flags stop any step from running
 * twice. Video playback goes through the activity-scoped VideoPlayerViewModel, driven by page
 * changes and the pause and resume callbacks.
 */
package unnamed

import kotlinx.coroutines.launch
import androidx.core.view.WindowInsetsCompat
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isVideoFile
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import com.talmevan.kitcommon.widget.StatusBar

class ClawMediaDetailController : BaseBindingFragment2() {

    var binding: ActivityClawMediaDetailBinding? = null

    companion object {
        /**
         * Leaves through the shared return transition only when the visible page resolves to the
         * same path as the entry item; for example, entering at index 3 and swiping to 4 gives
         * different paths, so the activity just finishes. The pending cover fade is cancelled and
         * alpha reset to 1 so the cover is visible while it animates back.
         */
        @JvmStatic
        fun exitWithTransition(fragment: ClawMediaDetailController) {
            val currentBean = fragment.currentBean()
            if (fragment.isSharedTransition.value) {
                if (currentBean != null) {
                    val currentPath = ClawFileCache.existingLocalFile(currentBean)?.absolutePath
                        ?: (currentBean.presignUrl ?: "").trim()
                    if (currentPath == fragment.currentPath) {
                        fragment.binding?.ivTransitionCover?.animate()?.cancel()
                        fragment.binding?.ivTransitionCover?.alpha = 1f
                        fragment.requireActivity().supportFinishAfterTransition()
                        return
                    }
                }
            }
            fragment.requireActivity().finish()
        }
    }

    /**
     * Copied from the static list in onCreate, so indexes here match pager adapter positions and
     * the intent's start index.
     */
    val beans = ArrayList<HomeFileBean>()
    /**
     * Path of the entry item: the cached local file if one exists, else the trimmed presign URL,
     * else empty. Used to match the page on exit and to key the cover image request.
     */
    var currentPath: String = ""
    /**
     * Minus one until the first page selection, so no previous page is paused on the first call.
     */
    var lastPosition: Int = -1
    var isVideo: Boolean = false
    var coverHidden: Boolean = false
    var transitionStarted: Boolean = false
    var initScheduled: Boolean = false
    var pagerBound: Boolean = false
    var coverAnimator: ObjectAnimator? = null
    /**
     * Main-looper handler for the transition fallbacks and the cover fade; onDestroy clears all of
     * its pending work.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Scoped to the activity's ViewModelStore, so every fragment in this activity gets the same
     * player state.
     */
    val viewModelLazy = ViewModelLazy(
        VideoPlayerViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    val loadingDialog = lazy { LoadingDialog2(requireActivity()) }
    /**
     * Defaults to 0 when the intent carries no start index; onCreate finishes the activity when it
     * falls outside the list.
     */
    val initialPosition = lazy { requireActivity().intent.getIntExtra(ClawMediaDetailActivity.EXTRA_INITIAL_POSITION, 0) }
    val isSharedTransition = lazy { requireActivity().intent.getBooleanExtra(ClawMediaDetailActivity.EXTRA_IS_SHARED_TRANSITION, false) }
    var pageChangeCallback: ClawPageChangeCallback? = null
    val postponedStartRunnable = Runnable { startPostponedTransition() }
    val transitionTimeoutRunnable = Runnable { startInitialLoad() }
    val hideCoverRunnable = Runnable { hideCover() }

    override fun onCreate(lifecycleOwner: LifecycleOwner) {
        super.onCreate(lifecycleOwner)
        val binding = binding ?: return
        beans.clear()
        beans.addAll(ClawMediaDetailActivity.sMediaItems)
        // An empty list or an out-of-range index leaves nothing to show, so the screen closes
        // before any view setup.
        if (beans.isEmpty() || startPosition() < 0 || startPosition() >= beans.size) {
            requireActivity().finish()
            return
        }
        val startBean = beans[startPosition()]
        currentPath = ClawFileCache.existingLocalFile(startBean)?.absolutePath ?: (startBean.presignUrl ?: "").trim()
        isVideo = startBean.isVideoFile()
        getViewModel().selectEpisode(startPosition())
        binding.tvPage.text = formatIndex(startPosition())
        val displayMetrics = requireActivity().resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        if (width > 0 && height > 0) {
            // Warm the image cache with the video items at screen size
            beans.withIndex()
                .filter { it.value.isVideoFile() }
                // Nearest to the start page first.
                .sortedBy { kotlin.math.abs(it.index - startPosition()) }
                .forEach { indexedValue ->
                    val smallImageModel: Any = ClawFileCache.existingLocalFile(indexedValue.value)
                        ?: (indexedValue.value.presignUrl ?: "").trim().takeIf { it.isNotBlank() }?.let { ObsUrl(it) }
                        ?: return@forEach
                    // Preloads the first frame as a bitmap at full screen size so a page's still
                    // image can come from cache.
                    Glide.with(requireActivity())
                        .asBitmap()
                        .load(smallImageModel)
                        .apply(RequestOptions.frameOf(0L).override(width, height))
                        .preload(width, height)
                }
        }
        // Dark content behind a light-icon status bar.
        WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView).isAppearanceLightStatusBars = false
        // The status bar view covers the top inset; the navigation bar inset pads the bottom.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            // Returned unconsumed so the insets still reach child views.
            insets
        }
        requireActivity().window?.sharedElementEnterTransition?.setDuration(200L)
        requireActivity().window?.sharedElementReturnTransition?.setDuration(200L)
        // The system back action and the on-screen back button both go through the same exit path.
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity()) { exitWithTransition(this@ClawMediaDetailController) }
        ViewClickUtils.setDebouncedClickListener(binding.ivBack) { exitWithTransition(this) }
        if (isSharedTransition.value) {
            // The enter transition waits for the cover image; the runnable posted next starts it
            // anyway after 500 ms.
            requireActivity().supportPostponeEnterTransition()
            handler.postDelayed(postponedStartRunnable, 500L)
            requireActivity().window?.sharedElementEnterTransition?.addListener(object : android.transition.Transition.TransitionListener {
                // The pager binds once the cover has flown in, or when the transition is cut short.
                override fun onTransitionEnd(transition: android.transition.Transition) = startInitialLoad()
                override fun onTransitionCancel(transition: android.transition.Transition) = startInitialLoad()
                override fun onTransitionStart(transition: android.transition.Transition) = Unit
                override fun onTransitionPause(transition: android.transition.Transition) = Unit
                override fun onTransitionResume(transition: android.transition.Transition) = Unit
            })
            binding.ivTransitionCover.apply {
                visibility = View.VISIBLE
                alpha = 1f
                transitionName = "shared_image_transition"
                // Same source choice as currentPath: local cached file first, then a non-blank
                // presign URL; with neither there is nothing to wait for, so the transition starts
                // at once.
                val coverModel: Any? = beans.getOrNull(startPosition())?.let { bean ->
                    ClawFileCache.existingLocalFile(bean)
                        ?: (bean.presignUrl ?: "").trim().takeIf { it.isNotBlank() }?.let { ObsUrl(it) }
                }
                if (coverModel == null) {
                    startPostponedTransition()
                } else {
                    val listener = ImageLoadListener(this@ClawMediaDetailController, binding, 0)
                    // The request is tagged with a key built from the entry path, and video items
                    // load their first frame rather than the file itself.
                    Glide.with(requireActivity()).asBitmap().load(coverModel)
                        .set(ImageCacheConfig.memoryCacheKey, "claw_detail_transition_${currentPath}")
                        .apply {
                            if (isVideo) {
                                apply(RequestOptions.frameOf(0L))
                            }
                        }
                        .listener(listener)
                        .into(this)
                }
            }
        } else {
            // Without a shared transition the cover is never used and the pager binds straight
            // away.
            binding.ivTransitionCover.visibility = View.GONE
            bindPager()
        }
        requireActivity().lifecycleScope.launch { RepeatOnStartedCoroutine(lifecycleOwner, this@ClawMediaDetailController).run() }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityClawMediaDetailBinding {
        // Each required child is looked up in order; id always holds the last one tried, so the
        // exception names the first view that is missing.
        val view = inflater.inflate(R.layout.activity_claw_media_detail, null as ViewGroup?, false)
        var id = R.id.ivBack
        val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivBack != null) {
            id = R.id.ivTransitionCover
            val ivTransitionCover = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivTransitionCover != null) {
                id = R.id.ivVideoLoading
                val ivVideoLoading = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivVideoLoading != null) {
                    id = R.id.statusBar
                    val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id)
                    if (statusBar != null) {
                        id = R.id.tvPage
                        val tvPage = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvPage != null) {
                            id = R.id.viewPager
                            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                            if (viewPager != null) {
                                val inflated = ActivityClawMediaDetailBinding(
                                    view as ConstraintLayout, ivBack, ivTransitionCover, ivVideoLoading,
                                    statusBar, tvPage, viewPager
                                )
                                // Kept on the field because onCreate and the other methods read
                                // the binding from here.
                                binding = inflated
                                return inflated
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun isFragmentHost(): Boolean {
        return true
    }

    /**
     * Null once the binding is cleared in onDestroy or when the pager index has no matching bean.
     */
    fun currentBean(): HomeFileBean? {
        val binding = binding ?: return null
        val viewPager = binding.viewPager ?: return null
        return beans.getOrNull(viewPager.currentItem)
    }

    /**
     * Marks the cover hidden before the view and finishing checks, so later calls do nothing even
     * if this one returned early. Removing the posted runnable stops a direct call from being
     * followed by the delayed one.
     */
    fun hideCover() {
        if (coverHidden) return
        if (!isSharedTransition.value) return
        coverHidden = true
        handler.removeCallbacks(hideCoverRunnable)
        val coverView = binding?.ivTransitionCover
        if (coverView == null) return
        if (requireActivity().isFinishing) return
        coverView.animate().alpha(0f).setDuration(150L).start()
    }

    fun startPosition(): Int {
        return initialPosition.value
    }

    fun getViewModel(): VideoPlayerViewModel {
        return viewModelLazy.value
    }

    /**
     * Runs once, from the transition end or cancel callback or from the timeout posted by
     * startPostponedTransition, whichever comes first. It cancels the timeout, binds the pager,
     * and fades the cover out 800 ms later.
     */
    fun startInitialLoad() {
        if (initScheduled) return
        initScheduled = true
        handler.removeCallbacks(transitionTimeoutRunnable)
        bindPager()
        handler.postDelayed(hideCoverRunnable, 800L)
    }

    /**
     * Guarded so the non-shared path and startInitialLoad can both call it safely; the flag is set
     * before the binding check.
     */
    fun bindPager() {
        if (pagerBound) return
        pagerBound = true
        val binding = binding ?: return
        val pagerAdapter = ClawMediaPagerAdapter(beans, PlayerAttacher(this))
        // Keeps one page on each side created, so neighbours are laid out before a swipe.
        binding.viewPager.offscreenPageLimit = 1
        val pager = binding.viewPager
        pager.adapter = pagerAdapter
        (pager.getChildAt(0) as? RecyclerView)?.itemAnimator = null
        // Jumps without a smooth scroll so the pager opens directly on the start item.
        pager.setCurrentItem(startPosition(), false)
        pager.post(TaggedRunnable(26, this, binding))
    }

    /**
     * Pauses the player of the page just left if its holder is still attached, then handles a
     * video page: a blank path emits a play error, and the view model is moved to this index if
     * needed. Loading is skipped if the user paused or playback ended. For example, playing path A
     * and swiping to B loads B unless B is already loading.
     */
    fun onPageSelected() {
        val binding = binding ?: return
        val viewPager = binding.viewPager
        val currentItem = viewPager.currentItem
        if (lastPosition >= 0 && lastPosition != currentItem) {
            (viewPager.getChildAt(0) as? RecyclerView)
                ?.findViewHolderForAdapterPosition(lastPosition)
                ?.let { it as? ClawMediaPageHolder }
                ?.binding?.playerView?.player?.pause()
        }
        lastPosition = currentItem
        val currentBean = beans.getOrNull(currentItem)
        if (currentBean == null) return
        if (!currentBean.isVideoFile()) return
        val viewModel = getViewModel()
        val playPath = ClawFileCache.existingLocalFile(currentBean)?.absolutePath ?: (currentBean.presignUrl ?: "").trim()
        if (playPath.isBlank()) {
            viewModel._events.tryEmit(ClawMediaPlayEvent.PlayError(R.string.str_claw_media_play_failed))
            return
        }
        if (viewModel.state.value.currentIndex != currentItem) {
            viewModel.selectEpisode(currentItem)
        }
        if (viewModel.paused || viewModel.playbackEnded) return
        if ((!viewModel.player.isPlaying || viewModel.currentId != playPath) && (!viewModel.loading || viewModel.requestedId != playPath)) {
            viewModel.load(playPath)
        }
    }

    fun formatIndex(position: Int): String {
        // Shows positions one-based: index 2 of a 10-item list formats with 3 and 10.
        return requireActivity().getString(R.string.str_claw_media_index, position + 1, beans.size)
    }

    override fun onDestroy(lifecycleOwner: LifecycleOwner) {
        // Removing every pending callback stops the transition fallbacks and the cover fade from
        // running after teardown.
        handler.removeCallbacksAndMessages(null)
        coverAnimator?.cancel()
        coverAnimator = null
        loadingDialog.value.dismiss()
        pageChangeCallback?.let { listener -> binding?.viewPager?.unregisterOnPageChangeCallback(listener) }
        pageChangeCallback = null
        binding?.viewPager?.adapter = null
        // Cleared last so that later calls, such as currentBean and refreshHolders, return early
        // through their binding checks.
        binding = null
        super.onDestroy(lifecycleOwner)
    }

    override fun onPause(lifecycleOwner: LifecycleOwner) {
        super.onPause(lifecycleOwner)
        val viewModel = getViewModel()
        viewModel.preparing = true
        val player = viewModel.player
        // Remembers that playback should resume: only when the user had not paused, playback had
        // not ended, and the player was set to play or still loading.
        if (!viewModel.paused && !viewModel.playbackEnded && (player.playWhenReady || viewModel.loading)) {
            viewModel.pendingPlay = true
        }
        if (player.playWhenReady) {
            player.pause()
            // Progress is saved after pausing so that resume has a position to continue from.
            viewModel.updateProgress()
        }
    }

    override fun onResume(lifecycleOwner: LifecycleOwner) {
        super.onResume(lifecycleOwner)
        val viewModel = getViewModel()
        viewModel.preparing = false
        if (viewModel.pendingPlay && !viewModel.paused && !viewModel.playbackEnded) {
            viewModel.pendingPlay = false
            // Resumes the requested item before the current one; with neither there is nothing to
            // restart.
            val resumeId = viewModel.requestedId ?: viewModel.currentId ?: return
            viewModel.loading = true
            // A new load is needed when no media URL is set or the player holds a different item,
            // unless a load job is already running; otherwise the existing media just plays.
            if (viewModel.mediaUrl.isNullOrBlank() || viewModel.currentId != resumeId) {
                if (viewModel.loadJob?.isActive != true) {
                    viewModel.load(resumeId)
                }
            } else {
                viewModel.play()
            }
        } else {
            viewModel.pendingPlay = false
        }
    }

    /**
     * Rebinds only holders that are attached now; duplicates are bound once and negative positions
     * skipped, so refreshHolders(2, 2, -1) binds position 2 once.
     */
    fun refreshHolders(vararg positions: Int) {
        val viewPager = binding?.viewPager
        if (viewPager == null) return
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView
        if (recyclerView == null) return
        positions.distinct().forEach { position ->
            if (position >= 0) {
                (recyclerView.findViewHolderForAdapterPosition(position) as? ClawMediaPageHolder)?.bind(position)
            }
        }
    }

    /**
     * Runs once, either after the cover load or from the 500 ms fallback posted in onCreate. It
     * cancels that fallback, starts the transition, and arms a 500 ms timeout in case the
     * transition never reports end or cancel.
     */
    fun startPostponedTransition() {
        if (transitionStarted) return
        transitionStarted = true
        handler.removeCallbacks(postponedStartRunnable)
        requireActivity().supportStartPostponedEnterTransition()
        handler.postDelayed(transitionTimeoutRunnable, 500L)
    }
}
