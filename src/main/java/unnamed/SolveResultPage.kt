/*
 * Shows the result of solving a photographed problem: the photo sits on top with rounded corners,
 * and a draggable sheet below holds one pager page per problem, with numbered tabs. onCreate ties
 * the image load to the postponed enter transition, places the sheet under the image, starts the
 * solve session and collects the view model's screen state while the activity is started. Each
 * state goes through renderState, which picks the loading, failed or problem views; showProblems
 * feeds the adapter and binds the tabs once. selectedIndex, set by the pager callback, is the
 * problem that retry, copy and feedback act on. onDestroy cancels the animators and removes the
 * listeners, mediator and adapter that onCreate and showProblems registered.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.transition.Transition
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VoteStatus
import kotlinx.coroutines.launch

class SolveResultPage : BaseViewBindingActivity2() {
    /**
     * Inflated lazily from the activity's inflater, and inflateBinding hands back this same
     * instance, so every view access here shares one view tree.
     */
    val binding: ActivitySolveResultBinding by lazy { ActivitySolveResultBinding.inflate(activity.layoutInflater) }
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = binding
    override fun isFragmentHost() = true

    /**
     * Null when the intent or the extra is missing; onCreate then starts the session with an empty
     * path.
     */
    private val localImagePath by lazy { activity.intent?.getStringExtra(EXTRA_LOCAL_IMAGE_PATH) }
    /**
     * Falls back to ACTION_SOLVE when the extra is absent.
     */
    private val actionType by lazy { activity.intent?.getStringExtra(EXTRA_ACTION_TYPE) ?: ACTION_SOLVE }
    private val adapter by lazy { SolveProblemAdapter() }

    // The view model is scoped to the hosting activity.
    private val solveViewModel: SuspendTaskHost by ViewModelLazy(
        SuspendTaskHost::class,
        { activity.viewModelStore },
        { activity.defaultViewModelProviderFactory },
        { activity.defaultViewModelCreationExtras },
    )

    /**
     * resolveShown makes "resolve_show" fire once per page, tabsInitialized makes showProblems
     * bind the tabs once, and selectedIndex is the pager position that retry, copy and feedback
     * use.
     */
    private var resolveShown = false
    private var tabsInitialized = false
    private var selectedIndex = 0

    /**
     * Kept in fields only so onDestroy can unregister or detach them.
     */
    private var pageListener: ViewPager2.OnPageChangeCallback? = null
    private var tabListener: TabLayout.OnTabSelectedListener? = null
    private var tabMediator: TabLayoutMediator? = null
    private var transitionListener: Transition.TransitionListener? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The enter transition waits until the image has loaded, or failed, so the shared image is
        // not animated from an empty view.
        activity.postponeEnterTransition()
        binding.ivResultImage.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The 12dp radius is converted to pixels, and the rect uses the view's size at the
                // moment the outline is asked for.
                outline.setRoundRect(0, 0, view.width, view.height, 12f.dpToPxFloat())
            }
        }
        binding.ivResultImage.clipToOutline = true

        Glide.with(activity)
            .load(localImagePath)
            .listener(object : RequestListener<Drawable> {
                // A failed load still starts the transition so the screen is not held back, and
                // returning false lets Glide handle the failure as usual.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    activity.startPostponedEnterTransition()
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // On success the transition starts after the container's next layout pass; the
                    // listener removes itself first so it runs only once.
                    binding.contentContainer.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            binding.contentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            activity.startPostponedEnterTransition()
                        }
                    })
                    // Returning false lets Glide put the drawable into the image view itself.
                    return false
                }
            })
            .into(binding.ivResultImage)

        // Places the sheet below the image once the container has been laid out.
        binding.contentContainer.viewTreeObserver.addOnGlobalLayoutListener {
            val h = binding.contentContainer.height
            // collapsedHeight of 0 means not measured yet, so this listener, which stays
            // registered, acts only on the first layout with a non-zero height. Example: an image
            // bottom of 640 px gives the sheet a top margin of 640 and a height of the container
            // height minus 640.
            if (h > 0 && collapsedHeight == 0) {
                collapsedHeight = binding.ivResultImage.bottom
                setSheetTopMargin(collapsedHeight)
                binding.bottomSheet.alpha = 1f
                binding.bottomSheet.visibility = View.VISIBLE
            }
        }

        // Dragging the handle moves the sheet's top margin by the finger's vertical travel since
        // the down event.
        binding.dragHandleArea.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = true
                    startY = event.rawY
                    // The margin at touch-down is the base that each move delta is added to.
                    startTop = (binding.bottomSheet.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    if (dragging) {
                        // Example: startTop 640 with the finger 200 px higher gives 440; the
                        // result is clamped to 0..container height, so the sheet stays inside the
                        // container.
                        val newTop = (startTop + (event.rawY - startY)).toInt()
                            .coerceIn(0, binding.contentContainer.height)
                        setSheetTopMargin(newTop)
                    }
                    // Moves are consumed only while a drag that began with a down event on the
                    // handle is running.
                    dragging
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragging = false
                    true
                }

                else -> false
            }
        }

        // While slideOffset is positive, back animates it to 0 instead of closing; slideOffset
        // starts at 16dp, so the first back press animates and a later one finishes the activity.
        activity.onBackPressedDispatcher.addCallback(activity) {
            if (slideOffset > 0) {
                animateSlideOffset()
            } else {
                activity.finish()
            }
        }

        binding.ivBack.setDebouncedClickListener { activity.finish() }
        binding.ivHistory.setDebouncedClickListener {
            GenerationHistoryActivity.start(activity, GenerationHistoryActivity.VALUE_FROM_SOLVE)
        }
        binding.btnRetake.setDebouncedClickListener { activity.finish() }
        // Retry hides its button and asks the state flow to run the selected problem again.
        binding.btnRetry.setDebouncedClickListener {
            binding.btnRetry.visibility = View.GONE
            solveViewModel.stateFlow.onCarouselSelected(selectedIndex)
        }
        binding.ivCopy.setDebouncedClickListener {
            // Copies only an answer that is non-empty and not in the Error state, the same rule
            // updateCopyButton uses for the icon; an out-of-range index does nothing.
            val problems = (solveViewModel.stateFlow.state.value as SolveScreenState).problems
            val item = problems.getOrNull(selectedIndex) ?: return@setDebouncedClickListener
            if (item.state != ProblemErrorState.Error && item.answer.isNotEmpty()) {
                IntentDispatcher.copyToClipboard(activity, item.answer)
                Analytics.trackEventWithDefaults("resolve_copy_click")
            }
        }

        // Tabs get no ripple and a 16dp horizontal fading edge.
        binding.tabLayout.tabRippleColor = null
        binding.tabLayout.isHorizontalFadingEdgeEnabled = true
        binding.tabLayout.setFadingEdgeLength(16.dpToPx())

        binding.viewPager.adapter = adapter
        // Swiping is off, so pages change only through the tabs that the mediator links to the
        // pager.
        binding.viewPager.isUserInputEnabled = false

        // A page's own retry takes the same path as btnRetry, but leaves that button as it is.
        adapter.onRetry = { solveViewModel.stateFlow.onCarouselSelected(selectedIndex) }
        // The up- and down-vote buttons of a problem page (SolveResultActions cases 6 and 5).
        adapter.onItemClick = SolveResultActions(this, 6)::onVote
        adapter.onItemLongClick = SolveResultActions(this, 5)::onVote
        adapter.onLoadMore = { }

        // A page change records the index, tells the state flow, then refreshes the copy button
        // against the current problem list.
        pageListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedIndex = position
                solveViewModel.stateFlow.onCarouselSelected(position)
                updateCopyButton((solveViewModel.stateFlow.state.value as SolveScreenState).problems)
            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageListener!!)

        // The listener returns the insets unchanged and applies no padding to the button.
        ViewCompat.setOnApplyWindowInsetsListener(binding.btnRetake) { _, insets -> insets }

        val imagePath = localImagePath.orEmpty()
        // The session runs in the view model's scope rather than the page's.
        solveViewModel.solveSession.start(solveViewModel.viewModelScope, imagePath, actionType)

        activity.lifecycleScope.launch {
            // State is collected only while the activity is at least STARTED, and collection
            // restarts each time it comes back; every emission goes through renderState.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                solveViewModel.stateFlow.state.collect { state ->
                    renderState(this@SolveResultPage, state)
                }
            }
        }

        // Artifact handling is launched only while the view model holds no loaded entries.
        if (solveViewModel.loadedEntries.isEmpty()) {
            solveViewModel.viewModelScope.launch {
                solveViewModel.startArtifactHandling()
            }
        }
    }

    /** The page's view model (the live solve), as its handlers (SolveResultActions) read it. */
    override val viewModel: SolveResultViewModel get() = solveViewModel

    /**
     * Returns the same view model as viewModel.
     */
    fun solveResultViewModel(): SolveResultViewModel = solveViewModel

    /** The activity the page runs in, under the names its handlers use. */
    fun host(): BaseViewBindingActivity = activity

    fun activity(): BaseViewBindingActivity = activity

    /** The problem page shown (the selected tab). */
    val currentIndex: Int get() = selectedIndex

    /**
     * Same value as currentIndex.
     */
    val currentPosition: Int get() = selectedIndex

    /**
     * The down-vote sheet's choice for [item]: the problem shows the down-vote at once, then the vote
     * goes out with the chosen [reasons] and [text]. A solve that broke off is then generated again.
     */
    fun requestFeedbackAndRegenerate(item: ProblemItem, reasons: List<String>, text: String?) {
        // The down-vote is written into the session first, so the problem shows it before the
        // submit coroutine runs.
        val session = solveViewModel.solveSession
        session.updateProblemFeedback(item.number, VoteStatus.DOWN.status)
        // The submission runs in the view model's scope and is not tied to this page's lifecycle.
        solveViewModel.viewModelScope.launch { session.submitVoteFeedback(item.number, VoteStatus.DOWN.status, reasons, text) }
        // The same call as retry runs the selected problem again.
        solveViewModel.stateFlow.onCarouselSelected(selectedIndex)
    }

    /**
     * startY, startTop and dragging hold the state of the current handle drag.
     */
    private var startY = 0f
    private var startTop = 0
    private var dragging = false
    private var reservedA = 0
    private var reservedB = 0
    private var reservedC = 0
    /**
     * The sheet's resting top margin, which is the image's bottom edge; 0 until the first non-zero
     * layout.
     */
    private var collapsedHeight = 0
    private var reservedD = 0
    /**
     * expandAnimator and fadeAnimator hold the running animations, so a new run can cancel the old
     * one and onDestroy can cancel both.
     */
    private var expandAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null

    /**
     * The sheet's translationY offset, starting at 16dp; back animates it down to 0.
     */
    private var slideOffset = 16f.dpToPxFloat()

    /**
     * The height is set to what lies below the margin, with a floor of 0, so the sheet's bottom
     * stays at the container's bottom. Example: container 2000 px and margin 640 gives height
     * 1360, while a margin of 2100 gives 0. Reassigning layoutParams triggers the re-layout.
     */
    fun setSheetTopMargin(margin: Int) {
        val lp = binding.bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = margin
        lp.height = (binding.contentContainer.height - margin).coerceAtLeast(0)
        binding.bottomSheet.layoutParams = lp
    }

    /** Progress (0..1) of the result image's outline animation, as PanelAnimationListener mode 0 sets it. */
    var outlineProgress = 0f

    /** One step of the sheet's Int animation (PanelAnimationListener's other mode): its top margin. */
    fun updateAnimatedValue(value: Int) = setSheetTopMargin(value)

    /**
     * The sheet starts at the container's bottom with height 0 and animates its margin up to
     * collapsedHeight over 350 ms, slowing down. A running expansion is cancelled first so two
     * animators never write the margin at once.
     */
    fun expandSheet() {
        val cardTop = binding.contentContainer.height
        val sheet = binding.bottomSheet

        setSheetTopMargin(cardTop)
        sheet.visibility = View.VISIBLE
        expandAnimator?.cancel()
        val animator = ValueAnimator.ofInt(cardTop, collapsedHeight)
        animator.duration = 350L
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { animation ->
            setSheetTopMargin(animation.animatedValue as Int)
        }
        expandAnimator = animator
        animator.start()
    }

    /**
     * Animates slideOffset from its current value to 0 over 220 ms and writes it to translationY
     * each frame. A back press during the run cancels it and restarts from the current value, and
     * once the offset is 0 nothing happens.
     */
    fun animateSlideOffset() {
        fadeAnimator?.cancel()
        if (slideOffset <= 0) return
        val animator = ValueAnimator.ofFloat(slideOffset, 0f).apply {
            duration = 220L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                slideOffset = animation.animatedValue as Float
                binding.bottomSheet.translationY = slideOffset
            }
        }
        fadeAnimator = animator
        animator.start()
    }

    /**
     * The animators are cancelled before the views are released, so their update listeners no
     * longer touch the sheet. Clearing the adapter releases the pager's pages, and super runs
     * last.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        expandAnimator?.cancel()
        expandAnimator = null
        fadeAnimator?.cancel()
        fadeAnimator = null
        removeTransitionListener()
        tabListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        tabListener = null
        tabMediator?.detach()
        tabMediator = null
        pageListener?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageListener = null
        binding.viewPager.adapter = null
        super.onDestroy(owner)
    }

    /**
     * The icon is enabled only when the selected problem exists, is not in the Error state and has
     * a non-empty answer; otherwise the icon is swapped and the button stops taking clicks and
     * focus.
     */
    fun updateCopyButton(list: List<SolveProblemItem>) {
        val enabled = list.getOrNull(selectedIndex)?.let {
            it.state != ProblemErrorState.Error && it.answer.isNotEmpty()
        } ?: false

        binding.ivCopy.setImageResource(if (enabled) R.drawable.icon_copy_enable_img else R.drawable.icon_copy_non_img)
        binding.ivCopy.isClickable = enabled
        binding.ivCopy.isFocusable = enabled
    }

    /**
     * Only the failed view stays visible, with the retake message; retry is hidden, so retake is
     * the only way out.
     */
    fun showFailed() {
        binding.loadingLayout.visibility = View.GONE
        binding.failedLayout.visibility  = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
        binding.tvFailed.setText(R.string.str_solve_failed_retake)
        binding.btnRetry.visibility = View.GONE
    }

    /**
     * mode picks the adapter's hint behaviour, and hints show only in the StreamReady state; the
     * list is resubmitted on every call.
     */
    fun showProblems(state: SolveScreenState, mode: SolveGenerateAction) {
        binding.loadingLayout.visibility = View.GONE
        binding.failedLayout.visibility  = View.GONE
        binding.contentLayout.visibility = View.VISIBLE

        adapter.setHintMode(mode)
        adapter.setShowHints(state.initialState is SolveInitialState.StreamReady)
        val problems = state.problems
        adapter.submitList(problems)

        // Tabs are bound to the pager only once.
        if (!tabsInitialized) {
            tabsInitialized = true
            // Keeps every page alive: 4 problems give a limit of 3, while 1 problem still gives 1,
            // the smallest value allowed.
            binding.viewPager.offscreenPageLimit = (problems.size - 1).coerceAtLeast(1)
            // The third argument, true, makes the mediator rebuild tabs when the adapter's data
            // changes; the fourth, false, makes a tab click jump without smooth scrolling.
            val mediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, true, false) { tab, position ->
                SolveTabConfigurator(problems, this, 0).onConfigureTab(tab, position)
            }
            mediator.attach()
            tabMediator = mediator
            // Each selection change rewrites the tab titles, so the selected tab shows the full
            // format and the others just the number.
            val listener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = updateTabTitle(this@SolveResultPage, tab, true)
                override fun onTabUnselected(tab: TabLayout.Tab) = updateTabTitle(this@SolveResultPage, tab, false)
                override fun onTabReselected(tab: TabLayout.Tab) = updateTabTitle(this@SolveResultPage, tab, true)
            }
            binding.tabLayout.addOnTabSelectedListener(listener)
            tabListener = listener
        }
        updateCopyButton(problems)
        // The show event is tracked once per page instance, however many states arrive.
        if (!resolveShown) {
            resolveShown = true
            Analytics.trackEventWithDefaults("resolve_show")
        }
    }

    companion object {
        /** The captured photo the camera's clip step hands over (a file path). */
        const val EXTRA_LOCAL_IMAGE_PATH = "key_image_path"
        const val EXTRA_ACTION_TYPE = "extra_action_type"
        /** The default action: solve the problems in the photo. */
        const val ACTION_SOLVE = "solve"

        /**
         * Loading and QuotaCheck show the spinner. Skeleton and StreamReady show it too until
         * problems exist, show the failed view when every problem is in the Error state, and
         * otherwise show the problems in PerItemError mode. Empty shows failed. AllError shows
         * failed with no problems, else the problems in ContinueGenerate mode. Any other state
         * leaves the views as they are. Example: 3 problems with 2 errors in StreamReady shows the
         * problems.
         */
        fun renderState(page: SolveResultPage, screenState: SolveScreenState) {
            val state = screenState.initialState
            val problems = screenState.problems
            // all() is true on an empty list, so the isNotEmpty check keeps an empty list from
            // counting as all errors.
            val allError = problems.isNotEmpty() && problems.all { it.state == ProblemErrorState.Error }

            when {
                state == SolveInitialState.Loading || state == SolveInitialState.QuotaCheck -> {
                    page.binding.loadingLayout.visibility = View.VISIBLE
                    page.binding.failedLayout.visibility = View.GONE
                    page.binding.contentLayout.visibility = View.GONE
                }

                state == SolveInitialState.Skeleton || state == SolveInitialState.StreamReady -> {
                    if (problems.isEmpty()) {
                        page.binding.loadingLayout.visibility = View.VISIBLE
                        page.binding.failedLayout.visibility = View.GONE
                        page.binding.contentLayout.visibility = View.GONE
                    } else if (allError) {
                        page.showFailed()
                    } else {
                        page.showProblems(screenState, SolveGenerateAction.PerItemError)
                    }
                }

                state is SolveInitialState.Empty -> page.showFailed()

                state is SolveInitialState.AllError -> {
                    if (problems.isEmpty()) page.showFailed()
                    else page.showProblems(screenState, SolveGenerateAction.ContinueGenerate)
                }
            }
        }

        /**
         * The tab shows the problem's own number, or its position plus 1 when no problem exists at
         * that position. Only TextView custom views are updated, and unchanged text returns early
         * with no padding or layout work.
         */
        fun updateTabTitle(page: SolveResultPage, tab: TabLayout.Tab, selected: Boolean) {
            val state = page.solveViewModel.stateFlow.state.value as SolveScreenState
            val problemIndex = tab.position
            val question = state.problems.getOrNull(problemIndex)
            val questionNumber = question?.let(SolveProblemItem::number) ?: (problemIndex + 1)
            val customView = tab.customView
            val targetView = customView as? TextView ?: return
            val tabText = if (selected) {
                page.activity.getString(R.string.str_solve_tab_format, questionNumber)
            } else {
                questionNumber.toString()
            }
            if (targetView.text?.toString() == tabText) return
            targetView.text = tabText
            applyTabPadding(targetView, selected)
            // After the text changes, the parent is asked to lay out once before the next draw so
            // the tab strip measures the new width; returning true lets that draw go ahead.
            targetView.viewTreeObserver.addOnPreDrawListener(object : android.view.ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    targetView.viewTreeObserver.removeOnPreDrawListener(this)
                    (targetView.parent as? View)?.requestLayout()
                    return true
                }
            })
        }

        /**
         * A selected tab gets 18dp of side padding and no minimum width; an unselected tab gets no
         * padding but is at least 32dp wide.
         */
        fun applyTabPadding(tabView: TextView, selected: Boolean) {
            if (selected) {
                val hp = 18.dpToPx()
                tabView.setPadding(hp, 0, hp, 0)
                tabView.minWidth = 0
            } else {
                tabView.setPadding(0, 0, 0, 0)
                tabView.minWidth = 32.dpToPx()
            }
        }
    }

    /**
     * Removes the listener from the window's shared-element enter transition, if there is one, and
     * then drops the reference either way.
     */
    fun removeTransitionListener() {
        transitionListener?.let {
            activity.window.sharedElementEnterTransition?.removeListener(it)
        }
        transitionListener = null
    }
}

/** The page's binding, as PanelAnimationListener reads it. */
fun SolveResultPage.getBinding(): ActivitySolveResultBinding = binding
