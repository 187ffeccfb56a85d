/*
 * Shows a solved round's problems as pages in a ViewPager2, with a numbered tab for each and a
 * copy button for the current answer. onCreate wires the views and collects solveDetailState. Each
 * emission refreshes the copy button and, when there are problems, submits them to pagerAdapter,
 * creating the tab mediator on the first such emission. currentPosition, updated on page
 * selection, drives the copy button, copying and retry. The view model is scoped to the activity,
 * so loading and the feedback fetch start only once. onDestroy undoes the listeners, the mediator
 * and the adapter.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

class SolveResultFragment : BaseViewBindingActivity2(), ReportHost {
    companion object {
        /**
         * The label number is the problem's number, or position + 1 when there is no problem or no
         * number, e.g. tab 2 with no problem reads "3". Returning early when the text is unchanged
         * also skips the padding update.
         */
        fun updateTabText(fragment: SolveResultFragment, tab: TabLayout.Tab, selected: Boolean) {
            val problems = fragment.viewModel.solveDetailState.value.problems
            val displayNum = problems.getOrNull(tab.position)?.number ?: (tab.position + 1)
            val tabView = tab.customView as? TextView ?: return
            val newText = if (selected) {
                fragment.requireActivity().getString(R.string.str_solve_tab_format, displayNum)
            } else {
                "$displayNum"
            }
            if (tabView.text?.toString() == newText) return
            tabView.text = newText
            applyTabPadding(tabView, selected)
            tabView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    tabView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }

        /**
         * Selected tabs get 18 dp of horizontal padding and no minimum width, while unselected
         * tabs get no padding and a 32 dp minimum width.
         */
        fun applyTabPadding(view: TextView, selected: Boolean) {
            if (selected) {
                view.setPadding(18.dpToPx(), 0, 18.dpToPx(), 0)
                view.minimumWidth = 0
            } else {
                view.setPadding(0, 0, 0, 0)
                view.minimumWidth = 32.dpToPx()
            }
        }
    }

    override fun isFragmentHost(): Boolean = true

    /**
     * inflateBinding returns this same lazy instance, so every use shares one view tree inflated
     * with the activity's inflater.
     */
    val binding by lazy { ActivitySolveResultBinding.inflate(activity.layoutInflater) }
    override fun inflateBinding(inflater: LayoutInflater) = binding

    /**
     * A missing extra becomes an empty string, which is still passed to the view model.
     */
    private val sessionId by lazy { activity.intent.getStringExtra("key_session_id") ?: "" }
    private val messageId by lazy { activity.intent.getStringExtra("key_message_id") ?: "" }

    /**
     * Scoped to the activity's ViewModelStore, so state such as hasLoaded and feedbackList
     * outlives this object and is shared with anything else using that store.
     */
    override val viewModel: SolveDetailViewModel by ViewModelLazy(
        SolveDetailViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    val pagerAdapter by lazy { SolveProblemAdapter() }
    var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    var tabLayoutMediator: TabLayoutMediator? = null
    var isFirstLoad = false
    /**
     * Index of the page last reported by onPageSelected, starting at 0.
     */
    var currentPosition = 0
    var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    var lastTabCount = 0
    var topMarginPx = 0
    var minTopMargin = 0
    var maxTopMargin = 0
    var dragStartMargin = 0
    var dragStartY = 0f
    var touchSlop = 0
    var animator: ValueAnimator? = null


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        binding.failedLayout.visibility = View.GONE
        binding.loadingLayout.visibility = View.GONE

        // Removes itself before acting, so it runs only once, after the first layout, refreshing
        // the copy button from whatever state is current.
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateCopyButton(viewModel.solveDetailState.value.problems)
            }
        })

        binding.dragHandleArea.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) v.performClick()
            // Returns false so the touch is not consumed, and only ACTION_UP triggers
            // performClick.
            false
        }

        requireActivity().onBackPressedDispatcher.addCallback(requireActivity()) { activity.finish() }
        binding.ivBack.setDebouncedClickListener { activity.finish() }
        binding.ivHistory.isVisible = false
        // Goes through the same dispatcher as a system back press, so it reaches the topmost
        // enabled callback, such as the one registered above.
        binding.btnRetake.setDebouncedClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.ivCopy.setDebouncedClickListener {
            val state = viewModel.solveDetailState.value
            // This is the same test as updateCopyButton: a problem must exist at currentPosition,
            // must not be in Error, and must have a non-empty answer. Otherwise the click does
            // nothing.
            if (state.problems.getOrNull(currentPosition)?.takeIf { it.state != ProblemErrorState.Error }?.answer?.isNotEmpty() != true) return@setDebouncedClickListener
            val rawHtml = state.problems.getOrNull(currentPosition)?.answer ?: return@setDebouncedClickListener
            // The answer is HTML, and legacy mode turns it into plain text for the clipboard, e.g.
            // "<b>x=2</b>" becomes "x=2".
            val text = HtmlCompat.fromHtml(rawHtml, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            val clipboard = requireActivity().getSystemService(ClipboardManager::class.java)
            clipboard?.setPrimaryClip(ClipData.newPlainText(null, text))
            ToastUtils2.showResource(R.string.str_copied)
        }

        binding.tabLayout.setTabRippleColor(null)
        binding.tabLayout.isHorizontalFadingEdgeEnabled = true
        binding.tabLayout.setFadingEdgeLength(16.dpToPx())
        binding.viewPager.apply {
            adapter = pagerAdapter
            // Swiping is off, so pages change only when a tab is selected through the mediator or
            // when the code sets the page.
            isUserInputEnabled = false
        }

        // The up- and down-vote buttons of a problem page (SolveActionLambda kinds 4 and 5).
        pagerAdapter.onItemClick = SolveActionLambda(this, 4)
        pagerAdapter.onItemLongClick = SolveActionLambda(this, 5)
        // Retry targets the page at currentPosition, while load more is not tied to a page.
        pagerAdapter.onRetry = {
            val vm = viewModel
            vm.onRetryClicked(currentPosition)
        }
        pagerAdapter.onLoadMore = {
            val vm = viewModel
            vm.onLoadMoreClicked()
        }

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Any non-idle scroll state shortens the selected tab's label back to its bare
                // number.
                if (state != ViewPager2.SCROLL_STATE_IDLE) {
                    val currentItem = binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)
                    if (currentItem?.customView is TextView) {
                        updateTabText(this@SolveResultFragment, currentItem, false)
                    }
                }
            }

            // Keeps currentPosition, the tab selection and the copy button in step with the page
            // shown.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
                updateCopyButton(viewModel.solveDetailState.value.problems)
            }
        }
        // The stored reference is what onDestroy uses to unregister this callback.
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)
        ViewCompat.setOnApplyWindowInsetsListener(binding.btnRetake) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or
                    WindowInsetsCompat.Type.ime()).bottom
            v.updatePadding(bottom = bottomInset)
            insets
        }

        // Runs in the owner's lifecycleScope, so the collection stops when the owner is destroyed.
        owner.lifecycleScope.launch {
            viewModel.solveDetailState.collect { state ->
                updateCopyButton(state.problems)
                showProblems(state)
            }
        }

        // Starts loading only once per view model
        val vm = viewModel
        val sessionIdValue = sessionId
        val messageIdValue = messageId
        // hasLoaded is set before the launch, so a second onCreate during loading does not start
        // another load. The load runs in viewModelScope and so survives this object's destruction.
        if (!vm.hasLoaded) {
            vm.hasLoaded = true
            vm.sessionId = sessionIdValue
            vm.messageId = messageIdValue
            vm.viewModelScope.launch { vm.loadSolveDetail(sessionIdValue, messageIdValue) }
        }
        val feedbackVm = viewModel
        // The fetch repeats on a later onCreate for as long as the list stays empty.
        if (feedbackVm.feedbackList.isEmpty()) {
            feedbackVm.viewModelScope.launch { feedbackVm.fetchFeedbackList() }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Everything attached in onCreate and showProblems is released before super. Clearing the
        // adapter lets the pager drop its pages.
        animator?.cancel()
        animator = null
        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        tabSelectedListener = null
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        binding.viewPager.adapter = null
        super.onDestroy(owner)
    }

    fun updateCopyButton(problems: List<ProblemUi>) {
        // Example: an empty list, an Error problem, or an empty answer all give a disabled grey
        // icon that is neither clickable nor focusable.
        val enabled = problems.getOrNull(currentPosition)
            ?.takeIf { it.state != ProblemErrorState.Error }
            ?.answer?.isNotEmpty() == true
        val iconRes = if (enabled) R.drawable.icon_copy_enable_img else R.drawable.icon_copy_non_img
        binding.ivCopy.setImageResource(iconRes)
        binding.ivCopy.isClickable = enabled
        binding.ivCopy.isFocusable = enabled
    }

    /** The down-vote sheet's choice is reported through this page's view model (SelectionCallbackLambda mode 1). */
    override fun reportViewModel(): SolveDetailViewModel = viewModel

    /** Shows the solved round: its problems as pages with their vote buttons, a numbered tab each. */
    fun showProblems(state: SolveScreen) {
        // An empty list leaves every view as it was, so contentLayout stays hidden until problems
        // arrive.
        if (state.problems.isEmpty()) return
        binding.contentLayout.visibility = View.VISIBLE
        pagerAdapter.setShowHints(true)
        pagerAdapter.submitList(state.problems)
        // The mediator is created only once, with autoRefresh on and smoothScroll off, so later
        // emissions only submit the list and tab clicks jump without animation.
        if (tabLayoutMediator == null) {
            // Each tab gets its numbered label view (SolveTabConfigurator kind 1).
            tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, true, false,
                SolveTabConfigurator(state.problems, this, 1)).also { it.attach() }
            // The selected tab's label reads in full ("第1题"), the others just their number.
            tabSelectedListener = TabSelectionListener(this).also { binding.tabLayout.addOnTabSelectedListener(it) }
        }
    }

    /**
     * The height fills the rest of rootLayout below the margin, floored at 0, e.g. root 2000 px
     * and margin 300 gives 1700, while margin 2500 gives 0.
     */
    fun applyTopMargin(margin: Int) {
        val lp = binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = margin
        lp.height = (binding.rootLayout.height - margin).coerceAtLeast(0)
        binding.contentLayout.layoutParams = lp
    }
}
