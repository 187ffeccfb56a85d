/*
 * Hosts the script step of a carry-video flow. A ViewPager2 shows one page per slot from
 * scriptViewModel.slotManager, and a TabLayout sits above it only when there are two or more
 * slots. onCreate2 wires the pager, tabs and layout listeners, starts the collectors and starts
 * generation for idle or failed slots. onDestroy2 undoes that wiring, and both depend on
 * createBinding having stored the binding first. Swiping writes the page's slot localId into
 * selectedId, and scrollToSelectedItem moves the pager back to that id after the tabs are rebuilt.
 * The pager height is recomputed after every layout, and the nav button and page holders refresh
 * on each view-model event.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoScriptItemBean

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.NestedScrollableHost
import kotlinx.coroutines.launch

class CarryVideoScriptFragment : BaseFragmentBinder() {

    lateinit var binding: FragmentCarryVideoScriptBinding
    /**
     * One adapter instance is created with the fragment and set on the pager in onCreate2.
     */
    private val adapter = ScriptPageAdapter(this)
    /**
     * Kept so onDestroy2 can unregister the exact callback that was registered; it is null before
     * onCreate2 and after onDestroy2.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Detached before each rebuild in refreshTabs and again in onDestroy2; it stays null while a
     * single slot hides the tabs.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Gates onPageSelected; onCreate2 sets it to true, so page changes are handled from then on.
     */
    var hasResumed = true
    /**
     * Cleared by prepareGenerate before a regeneration.
     */
    var pendingAction: (() -> Unit)? = null
    /** Per slot (localId), the block indices whose script card is collapsed. */
    val cachedScripts = HashMap<Long, MutableSet<Any?>>()
    val scriptCache = LinkedHashMap<Any, String>()
    /**
     * A single instance is used so the same listener object can be removed from both views in
     * onDestroy2.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        updatePagerHeight()
    }

    /** The wizard's view model (the nav graph's VideoScriptViewModel) that the host fragment hands in. */
    val scriptViewModel: VideoScriptViewModel
        get() = viewModel!! as VideoScriptViewModel

    /**
     * Looks up each required child in order and builds the binding only when all seven are found.
     * id always holds the last id looked up, so the exception names the first missing view. The
     * binding is stored in the field before it is returned, and the lifecycle methods rely on
     * that.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_carry_video_script, parent, false)
        var id = R.id.btnNext
        val btnNext = ViewBindings.findChildViewById<TextView>(view, id)
        if (btnNext != null) {
            id = R.id.btnPrev
            val btnPrev = ViewBindings.findChildViewById<TextView>(view, id)
            if (btnPrev != null) {
                id = R.id.layoutBottom
                val layoutBottom = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (layoutBottom != null) {
                    id = R.id.layoutContent
                    val layoutContent = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (layoutContent != null) {
                        id = R.id.scriptPager
                        val scriptPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                        if (scriptPager != null) {
                            id = R.id.scriptPagerHost
                            val scriptPagerHost = ViewBindings.findChildViewById<NestedScrollableHost>(view, id)
                            if (scriptPagerHost != null) {
                                id = R.id.scriptTab
                                val scriptTab = ViewBindings.findChildViewById<TabLayout>(view, id)
                                if (scriptTab != null) {
                                    // The root itself must be a ConstraintLayout, or the cast
                                    // throws.
                                    return FragmentCarryVideoScriptBinding(
                                        view as ConstraintLayout,
                                        btnNext,
                                        btnPrev,
                                        layoutBottom,
                                        layoutContent,
                                        scriptPager,
                                        scriptPagerHost,
                                        scriptTab
                                    ).apply { binding = this }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Removes both layout listeners, unregisters the page callback and detaches the mediator, then
     * nulls the references so a second call has nothing left to remove; the base class runs last.
     */
    override fun onDestroy2(owner: LifecycleOwner) {
        binding.layoutContent.removeOnLayoutChangeListener(layoutChangeListener)
        binding.scriptTab.removeOnLayoutChangeListener(layoutChangeListener)
        pageCallback?.let { binding.scriptPager.unregisterOnPageChangeCallback(it) }
        pageCallback = null
        tabMediator?.detach()
        tabMediator = null
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        hasResumed = true
        binding.btnPrev.setDebouncedClickListener(ScriptNavClickLambda(this, 0))
        // Next opens the confirm step once a script is ready.
        binding.btnNext.setDebouncedClickListener(ScriptNavClickLambda(this, 1))
        // TabLayoutMediator.attach in refreshTabs throws unless the pager already has an adapter,
        // so the adapter is set first.
        binding.scriptPager.adapter = adapter
        pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (!hasResumed) return
                val items = scriptViewModel.slotManager.items
                // Positions outside the current slot list are ignored rather than indexed.
                if (position !in items.indices) return
                // Swiping makes that page's slot the selected one, which is the same id
                // scrollToSelectedItem reads back.
                scriptViewModel.slotManager.selectedId = items[position].localId
                updateNavButtons()
                updateVisibleHolders()
            }
        }.also { callback ->
            binding.scriptPager.registerOnPageChangeCallback(callback)
        }
        // Selection state is shown on each tab's custom view through setTabSelected; reselecting a
        // tab changes nothing.
        binding.scriptTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelected(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // A size change in either view changes the space left for the pager, so both views trigger
        // updatePagerHeight.
        binding.layoutContent.addOnLayoutChangeListener(layoutChangeListener)
        binding.scriptTab.addOnLayoutChangeListener(layoutChangeListener)
        // Measure now if layoutContent already has a valid size; otherwise the listener above
        // measures on its next layout pass.
        if (binding.layoutContent.isLaidOut && !binding.layoutContent.isLayoutRequested) {
            updatePagerHeight()
        }
        // repeatOnLifecycle stops collecting when the lifecycle drops below STARTED and resumes on
        // the next start; each event rebuilds the tabs and the nav state.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                scriptViewModel.channelEventTypeChannel.collect {
                    refreshTabs()
                    updateNavButtons()
                }
            }
        }
        // The script events (streaming, selection, slot changes, a failed generation's toast) go
        // to FlowDispatcher kind 4 while the page is started.
        owner.lifecycleScope.launch { RecordLifecycleCollector(owner, this@CarryVideoScriptFragment).collect() }
        // Select the first slot when there are slots left to generate
        if (scriptViewModel.slotManager.getIdleOrFailed().isNotEmpty()) {
            // With no slots, firstOrNull leaves selectedId null, and scrollToSelectedItem then
            // leaves the pager where it is.
            scriptViewModel.slotManager.selectedId = scriptViewModel.slotManager.items.firstOrNull()?.localId
        }
        refreshTabs()
        // Posted so the current page has been laid out and getCurrentHolder can find it.
        binding.scriptPager.post {
            adjustScrollContent()
        }
        updateNavButtons()

        scriptViewModel.loadModels()
        // The prepare event is sent only when regeneration is possible. script_source is
        // "regenerate" when any slot is idle or failed, otherwise "cache". has_config_change is
        // "1" when there are blank slots.
        if (scriptViewModel.canRegenerate) {
            val mode = scriptViewModel.strategy.getTransport()
            Analytics.trackEventWithDefaults(
                "commerce_batch_script_prepare",
                mapOf(
                    "mode" to LinkUtils.channelSourceLabel(mode),
                    "script_source" to if (scriptViewModel.slotManager.getIdleOrFailed().isNotEmpty()) "regenerate" else "cache",
                    "has_config_change" to if (scriptViewModel.hasBlankSlots) "1" else "0",
                    "video_total_count" to scriptViewModel.slotCount.toString()
                )
            )
        }
        if (scriptViewModel.slotManager.getIdleOrFailed().isNotEmpty()) {
            // Generation of the idle or failed slots is skipped while another generation runs, so
            // reopening the step mid-run does not start a second run.
            if (!scriptViewModel.isAnyGenerating) {
                scriptViewModel.regenerateSlots(regenerateSelected = false, generateSelectedOnly = false)
            }
        }
        updateNavButtons()
        binding.scriptPager.post {
            adjustScrollContent()
        }
    }

    /**
     * Gives the pager host and the pager the padded inner height of layoutContent minus the tab
     * row. For example, a height of 1000 with padding 20 and 20 and a visible tab 100 tall with
     * margins 10 and 10 gives 1000 − 40 − 120 = 840.
     */
    fun updatePagerHeight() {
        val container = binding.layoutContent
        val availableHeight = container.height - container.paddingTop - container.paddingBottom
        val tabHeight = if (binding.scriptTab.visibility == View.VISIBLE) {
            val margins = binding.scriptTab.layoutParams as? MarginLayoutParams
            binding.scriptTab.height +
                    (margins?.topMargin ?: 0) +
                    (margins?.bottomMargin ?: 0)
        } else {
            0
        }
        val targetHeight = availableHeight - tabHeight
        // Before the first measure the height is 0 or less; nothing is set then, and the next
        // layout pass tries again.
        if (targetHeight <= 0) {
            return
        }
        val pagerHost = binding.scriptPagerHost
        // Setting layout params requests another layout, which fires the layout listener and calls
        // this method again; writing only when the value changed ends that loop.
        if (pagerHost.layoutParams.height != targetHeight) {
            pagerHost.updateLayoutParams {
                height = targetHeight
            }
        }
        if (binding.scriptPager.layoutParams.height != targetHeight) {
            binding.scriptPager.updateLayoutParams {
                height = targetHeight
            }
        }
    }

    /**
     * Rebuilds the tab visibility, the pager pages and the tab mediator from the current slot
     * list, then reapplies the selection.
     */
    fun refreshTabs() {
        val items = scriptViewModel.slotManager.items
        binding.scriptTab.visibility = if (items.size > 1) View.VISIBLE else View.GONE
        // Posted because the tab's new visibility only affects heights after the next layout.
        binding.layoutContent.post {
            updatePagerHeight()
        }
        // Keeps every slot's page bound; ViewPager2 rejects 0, so an empty list still uses 1.
        binding.scriptPager.offscreenPageLimit = items.size.coerceAtLeast(1)
        adapter.notifyDataSetChanged()
        // The old mediator stops syncing before a new one is attached or the tabs are hidden.
        tabMediator?.detach()
        tabMediator = if (items.size > 1) {
            TabLayoutMediator(binding.scriptTab, binding.scriptPager) { tab, position ->
                // Each tab shows "脚本N type" in its own item_carry_script_tab view, whose delete icon
                // this page does not use (slots are removed with the type counter).
                tab.setCustomView(R.layout.item_carry_script_tab)
                tab.customView?.findViewById<TextView>(R.id.tvTab)?.text =
                    fragment.getString(R.string.str_carry_script_tab, position + 1, items[position].name)
                tab.customView?.findViewById<View>(R.id.ivDelete)?.visibility = View.GONE
            }.also {
                it.attach()
            }
        } else {
            null
        }
        // Clipping is turned off on the TabLayout, on its first child and on each tab view inside
        // it, so tab content can draw past their bounds.
        binding.scriptTab.setClipChildren(false)
        binding.scriptTab.setClipToPadding(false)
        (binding.scriptTab.getChildAt(0) as? ViewGroup)?.apply {
            clipChildren = false
            clipToPadding = false
            for (index in 0 until childCount) {
                (getChildAt(index) as? ViewGroup)?.apply {
                    clipChildren = false
                    clipToPadding = false
                }
            }
        }
        // Runs after the mediator is attached, so the pager and the tabs both move to the selected
        // slot.
        scrollToSelectedItem()
        updateVisibleHolders()
    }

    /** Whether the requirement [item] has an unsaved edit that differs from its text. */
    fun hasChangedFor(item: CarryVideoScriptItemBean): Boolean = scriptViewModel.contentAt(item) != item.content.orEmpty()

    /** Redraws every page and the navigation after an edit was saved. */
    fun refreshAllViews() {
        adapter.notifyDataSetChanged()
        updateVisibleHolders()
        updateNavButtons()
    }

    /** Before a regeneration: the open editor is let go and the keyboard hides. */
    fun prepareGenerate() {
        pendingAction = null
        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    fun updateVisibleHolders() {
        // ViewPager2's first child is its internal RecyclerView; only pages currently attached to
        // it are refreshed.
        val recyclerView = binding.scriptPager.getChildAt(0) as? RecyclerView ?: return
        for (i in 0 until recyclerView.childCount) {
            val view = recyclerView.getChildAt(i)
            (recyclerView.getChildViewHolder(view) as? CarrySegmentViewHolder)?.refresh()
        }
    }

    fun scrollToSelectedItem() {
        val items = scriptViewModel.slotManager.items
        // Gives -1 when nothing is selected or the selected id is no longer among the slots; the
        // pager then stays where it is.
        val index = items.indexOfFirst { slot ->
            scriptViewModel.slotManager.getSelected()?.localId == slot.localId
        }
        if (index < 0) return
        if (binding.scriptPager.currentItem != index) {
            // Jumps without animation; the page callback then writes the same id back to
            // selectedId.
            binding.scriptPager.setCurrentItem(index, false)
        }
    }

    /**
     * Null when the current page has no laid-out holder yet.
     */
    private fun getCurrentHolder(): CarrySegmentViewHolder? {
        val recyclerView = binding.scriptPager.getChildAt(0) as? RecyclerView ?: return null
        return recyclerView.findViewHolderForAdapterPosition(binding.scriptPager.currentItem) as? CarrySegmentViewHolder
    }

    fun updateNavButtons() {
        // Next is enabled at full opacity only when hasReadySlotWhileGenerating is true; otherwise
        // it is disabled at half opacity.
        binding.btnNext.isEnabled = scriptViewModel.hasReadySlotWhileGenerating
        binding.btnNext.alpha = if (scriptViewModel.hasReadySlotWhileGenerating) 1f else 0.5f
        updateVisibleHolders()
    }

    fun adjustScrollContent() {
        val holder = getCurrentHolder() ?: return
        val scrollView = holder.binding.scrollContent
        // Keeps dp_44 of space clear at the bottom of the current page's scroll content, measured
        // against the fragment root.
        applyBottomInset(scrollView, binding.root, fragment.resources.getDimensionPixelSize(R.dimen.dp_44))
    }

    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        // isSelected sets the custom view's selected state; tabs without a custom view are skipped
        // through the null checks.
        tab.customView?.isSelected = selected
        tab.customView
            ?.findViewById<TextView>(R.id.tvTab)
            ?.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Focus is requested first because showSoftInput acts on the focused view; SHOW_IMPLICIT marks
     * the request as not user-initiated.
     */
    private fun EditText.requestFocusAndShowKeyboard() {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

/** The page's open requirement editor (the row whose edit box shows), or null when none is open. */
private val FragmentCarryVideoScriptPageBinding.etContent: EditText?
    get() = (0 until rvRequirements.childCount)
        .mapNotNull { rvRequirements.getChildViewHolder(rvRequirements.getChildAt(it)) as? TextWatcherViewHolder }
        .map { it.binding.etEdit }
        .firstOrNull { it.visibility == View.VISIBLE }
