/*
 * A bottom-sheet dialog fragment lets the user pick a presentation template from two sources:
 * their own templates, split into an image tab and a text tab, and a paged library filtered by
 * style and color. onViewCreated reads the preselected id and tab from arguments, wires both
 * RecyclerViews, then calls requestPage for the current tab and resetLibrary to fetch library page
 * 1. Every fetch runs in the view lifecycle scope and captures a request counter, so a response
 * from a superseded tab refresh or library reset is dropped. The per-tab lists and load states,
 * selectedTemplateId and the two filter ids are shared state that drives updateLoadingState and
 * refreshAdapters. Results reach the host through the nullable callback fields.
 */
package com.solrodor.kmzs.business.aippt.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.window.layout.WindowMetricsCalculator
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import kotlinx.coroutines.launch
import unnamed.AiPptDefaultTemplateManager
import unnamed.AiPptRemoteRepository
import unnamed.ConfirmDialog
import unnamed.GridSpacingDecoration2
import unnamed.LoadState3
import unnamed.PptTemplateAdapter
import unnamed.SlidesSheetBinding
import unnamed.StyleCategory
import unnamed.TemplateListAdapter
import unnamed.TemplateType
import unnamed.dp
import unnamed.setDebouncedClickListener

/**
 * Most methods dereference binding with !!, so they may run only while the view exists, between
 * onCreateView and onDestroyView; coroutine bodies check binding or return early where the view
 * may already be gone.
 */
class AiPptTemplateDialog : BottomSheetDialogFragment() {
    /**
     * Fired when a style or color chip is tapped, before the popup closes and the library is reset
     * with the new filter.
     */
    var onFilterOptionSelected: ((PptTemplateFilterOption) -> Unit)? = null
    var onTabChanged: ((String) -> Unit)? = null
    /**
     * createTemplate fires this first and then onTabChanged, always in that order.
     */
    var onBeforeTabChange: (() -> Unit)? = null
    var onFilterCleared: (() -> Unit)? = null
    var onFilterOpened: (() -> Unit)? = null
    var onFilterClosed: (() -> Unit)? = null
    /**
     * Fired on every pick, from any adapter or from the Apply button, before the source-specific
     * callbacks below.
     */
    var onTemplateSelected: ((PptTemplate) -> Unit)? = null
    /**
     * Only the two adapters for the user's own templates forward preview requests; libraryAdapter
     * is built without a preview handler.
     */
    var onTemplatePreviewed: ((PptTemplate) -> Unit)? = null
    /**
     * Fired only after the user confirms in ConfirmDialog; this fragment does not remove the
     * template from its own lists.
     */
    var onTemplateDeleted: ((PptTemplate) -> Unit)? = null
    /**
     * Fired at most once per fragment instance, the first time updateLoadingState finds a
     * non-empty list for the current tab.
     */
    var onFirstContentReady: (() -> Unit)? = null
    var onTextTabSelected: (() -> Unit)? = null
    var onImageTabSelected: (() -> Unit)? = null
    /**
     * This callback and the next one fire only for templates whose source is "USER", chosen by
     * their type string.
     */
    var onUserImageTemplateSelected: ((PptTemplate) -> Unit)? = null
    var onUserTextTemplateSelected: ((PptTemplate) -> Unit)? = null
    var onTemplateEvent: ((PptTemplate) -> Unit)? = null
    /**
     * Single entry point for all four fetches here: my templates per tab, library pages, filter
     * options and, through the manager, the default template.
     */
    internal val repository = AiPptRemoteRepository
    /**
     * Grid adapter for the image tab; deletes are routed through a confirmation dialog instead of
     * being applied directly.
     */
    private val myImageAdapter: PptTemplateAdapter by lazy {
        PptTemplateAdapter(
            showDelete = true,
            onPick = { selectTemplate(it) },
            onDelete = { confirmDeleteTemplate(it) },
            onPreviewRequested = { onTemplatePreviewed?.invoke(it) }
        )
    }
    /**
     * Adapter for the text tab; updateLoadingState attaches it only together with a wrapping
     * flexbox layout manager.
     */
    private val myTextAdapter: TemplateListAdapter by lazy {
        TemplateListAdapter(
            onPick = { selectTemplate(it) },
            onDelete = { confirmDeleteTemplate(it) },
            onPreviewRequested = { onTemplatePreviewed?.invoke(it) }
        )
    }
    /**
     * Library items can be picked but not deleted: the delete button is hidden and the delete
     * handler does nothing.
     */
    internal val libraryAdapter: PptTemplateAdapter by lazy {
        PptTemplateAdapter(
            showDelete = false,
            onPick = { selectTemplate(it) },
            onDelete = {}
        )
    }
    /**
     * Backing lists for the two tabs, chosen by getTemplateList; a successful requestPage replaces
     * a list's whole contents rather than appending.
     */
    internal val myImageTemplates = ArrayList<PptTemplate>()
    internal val myTextTemplates = ArrayList<PptTemplate>()
    /**
     * Identities of library templates appended since the last reset, used to drop duplicates
     * across pages. For example, if page 2 repeats an id from page 1, that item is filtered out.
     * The default template's id is never added.
     */
    internal val visibleLibraryIds = ArrayList<String>()
    /**
     * Kept as a field so the same grid manager, and its span count, is reattached each time the
     * image tab is shown.
     */
    private lateinit var myImageLayoutManager: GridLayoutManager
    internal lateinit var libraryLayoutManager: GridLayoutManager

    // 12dp 间距的 ItemDecoration
    private val myItemDecoration = GridSpacingDecoration2(12.dp)
    /**
     * Attached to the library list once in onViewCreated and never removed; it is a separate
     * instance from the decoration that the user list toggles.
     */
    private val libraryItemDecoration = GridSpacingDecoration2(12.dp)
    /**
     * Tracks whether myItemDecoration is currently attached to rvMyTemplates, so repeated
     * updateLoadingState calls never add it a second time.
     */
    private var isItemDecorationAdded = false

    /**
     * Non-null from onCreateView until onDestroyView sets it back to null; asynchronous code
     * checks it before touching views.
     */
    internal var binding: SlidesSheetBinding? = null

    internal var currentTab = TemplateType.IMAGE
    internal var selectedTemplate: PptTemplate? = null
    /**
     * It can hold an id before the matching template has been loaded; restoreSelectedTemplate
     * later resolves it into selectedTemplate.
     */
    internal var selectedTemplateId: String = ""
    internal var initialTemplateId: String = ""
    private var hasNotifiedContentReady = false
    /**
     * Idle is both the starting state and the state after a successful load, so any tab whose
     * state is Idle is fetched with refresh set to true.
     */
    internal var imageTabState = LoadState3.Idle
    internal var textTabState = LoadState3.Idle
    /**
     * Each requestPage increments the counter for its tab and captures the new value; a response
     * whose captured value no longer matches is ignored.
     */
    internal var imageRequestId = 0
    internal var textRequestId = 0
    /**
     * Last library page that loaded successfully; reset to 0 so the next fetch asks for page 1.
     */
    internal var libraryPage = 0
    /**
     * Bumped on each library reset; a page response from an earlier reset is dropped.
     */
    private var libraryRequestId = 0
    /**
     * Prevents the scroll listener from starting overlapping page requests while a fetch is in
     * flight.
     */
    internal var isLibraryLoading = false
    /**
     * Becomes false once a page adds no new templates after deduplication, which stops infinite
     * scrolling until the next reset.
     */
    internal var canLoadMore = true
    /**
     * Category whose popup is open or whose options are being fetched; showFilterPopupContent
     * compares against it, so a late response for another category is dropped.
     */
    internal var activeFilter: StyleCategory? = null
    internal var activeFilterOption: PptTemplateFilterOption? = null

    /**
     * Full-screen overlay added to the anchor's root view while a filter popup is shown; null when
     * no popup exists.
     */
    internal var containerView: FrameLayout? = null
    /**
     * Both filter ids are sent with every library page request; selectAndRequest writes them from
     * the chosen option's value.
     */
    internal var styleFilterId: String = ""
    internal var colorFilterId: String = ""
    /**
     * Chosen option per category, with null meaning the "all" chip; selectAndRequest writes it and
     * dismissFilterPopup clears it.
     */
    internal val filterSelections = linkedMapOf<StyleCategory, PptTemplateFilterOption?>()
    /**
     * Shimmer animators started for the skeleton placeholder, kept here so they can all be
     * cancelled together.
     */
    internal val loadingAnimators = ArrayList<ObjectAnimator>()

    override fun getTheme(): Int = R.style.BottomSheetDialog

    /**
     * Recomputes the columns after a rotation or resize. updateSpanCounts also updates the stored
     * grid managers, which matters when rvMyTemplates currently holds the flexbox manager of the
     * text tab.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.let { b ->
            updateRecyclerSpanCount(requireActivity(), b.rvMyTemplates)
            updateRecyclerSpanCount(requireActivity(), b.rvLibraryTemplates)
            updateSpanCounts()
        }
    }

    /**
     * Fixes the sheet at 70% of the activity's decor height each time it is shown; for example, a
     * 2400 px decor view gives a sheet 1680 px tall. If the sheet frame is not found, the height
     * is left unchanged.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        dialog.setOnShowListener {
            val screenHeight = requireActivity().window.decorView.height
            val dialogHeight = (screenHeight * 0.7f).toInt()
            val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return@setOnShowListener
            sheet.updateLayoutParams<ViewGroup.LayoutParams> {
                height = dialogHeight
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The required views are looked up one by one; `id` always holds the last id tried, so
        // when a lookup fails and breaks out of the do-while(false) block, the exception names
        // exactly the missing view.
        val view = inflater.inflate(R.layout.dialog_aippt_template, container, false)
        // 依次查找布局中的必需视图，缺失时抛出异常并给出资源名
        var id = R.id.actionBar
        do {
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) break
            id = R.id.btnApply
            val btnApply = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.btnCreateTemplate
            val btnCreateTemplate = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.btnEmptyCreate
            val btnEmptyCreate = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.btnMyTemplateRetry
            val btnMyTemplateRetry = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.contentBox
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) break
            id = R.id.libraryHeader
            val libraryHeader = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break
            id = R.id.myHeader
            val myHeader = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break
            id = R.id.myImageLoading
            val myImageLoading = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.myTemplateContent
            val myTemplateContent = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: break
            id = R.id.myTemplateEmpty
            val myTemplateEmpty = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.myTemplateError
            val myTemplateError = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.myTemplateLoading
            val myTemplateLoading = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: break
            id = R.id.myTextLoading
            val myTextLoading = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.rvLibraryTemplates
            val rvLibraryTemplates = ViewBindings.findChildViewById<BottomSheetChildRecyclerView>(view, id) ?: break
            id = R.id.rvMyTemplates
            val rvMyTemplates = ViewBindings.findChildViewById<BottomSheetChildRecyclerView>(view, id) ?: break
            id = R.id.tabContainer
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) break
            id = R.id.tabImage
            val tabImage = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tabText
            val tabText = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.templateSections
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) break
            id = R.id.tvDialogTitle
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) == null) break
            id = R.id.tvFilterColor
            val tvFilterColor = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvFilterStyle
            val tvFilterStyle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvLibraryTitle
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) == null) break
            id = R.id.tvMyHint
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) == null) break
            id = R.id.tvMyTitle
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) == null) break
            // The layout root must be a FrameLayout; any other root type makes this cast throw.
            val root = view as FrameLayout
            binding = SlidesSheetBinding(
                root, btnApply, btnCancel, btnCreateTemplate, btnEmptyCreate, btnMyTemplateRetry,
                libraryHeader, myHeader, myImageLoading, myTemplateContent,
                myTemplateEmpty, myTemplateError, myTemplateLoading, myTextLoading,
                rvLibraryTemplates, rvMyTemplates, tabImage, tabText, tvFilterColor,
                tvFilterStyle, 0
            )
            return root
        } while (false)
        // Reached only after a break, meaning one required view was not found in the inflated
        // layout.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The popup is dismissed and the animators are cancelled before binding is cleared, because
     * dismissFilterPopup updates the filter arrows through binding.
     */
    override fun onDestroyView() {
        dismissFilterPopup()
        cancelLoadingAnimations()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves the id blank, which restoreSelectedTemplate treats as having
        // no preselection.
        selectedTemplateId = arguments?.getString(ARG_SELECTED_ID).orEmpty()
        initialTemplateId = selectedTemplateId
        // Any value other than "TEXT", including a missing argument, opens the image tab.
        currentTab = if (arguments?.getString(ARG_PRESELECT_TYPE) == "TEXT") TemplateType.TEXT else TemplateType.IMAGE
        binding!!.apply {
            tvFilterStyle.text = "风格"
            tvFilterColor.text = "颜色"
            tabImage.isSelected = currentTab == TemplateType.IMAGE
            tabText.isSelected = currentTab == TemplateType.TEXT
            myImageLayoutManager = GridLayoutManager(requireContext(), 2)
            libraryLayoutManager = GridLayoutManager(requireContext(), 2)
            // Item animations are turned off for both lists, so submitted lists and span changes
            // rebind without animating.
            rvMyTemplates.itemAnimator = null
            rvLibraryTemplates.itemAnimator = null
            rvMyTemplates.layoutManager = myImageLayoutManager
            rvMyTemplates.adapter = myImageAdapter
            rvLibraryTemplates.layoutManager = libraryLayoutManager
            rvLibraryTemplates.adapter = libraryAdapter
            rvLibraryTemplates.addItemDecoration(libraryItemDecoration)
            // The preselected id is pushed to the adapters before any data arrives, so a matching
            // item is highlighted as soon as it appears.
            refreshAdapters()
            // The image grid is the initial layout, so its spacing decoration starts attached; the
            // flag keeps later calls from adding it twice.
            setItemDecorationEnabled(true)

            // 点击事件
            btnCreateTemplate.setDebouncedClickListener { createTemplate(currentTab) }
            btnEmptyCreate.setDebouncedClickListener { createTemplate(currentTab) }
            // Retry forces a refresh, so the skeleton shows again while the list is still empty.
            btnMyTemplateRetry.setDebouncedClickListener { requestPage(currentTab, refresh = true) }
            tabImage.setDebouncedClickListener { switchTab(TemplateType.IMAGE) }
            tabText.setDebouncedClickListener { switchTab(TemplateType.TEXT) }
            tvFilterStyle.setDebouncedClickListener { onFilterClicked(StyleCategory.STYLE) }
            tvFilterColor.setDebouncedClickListener { onFilterClicked(StyleCategory.COLOR) }
            btnCancel.setDebouncedClickListener {
                dismissFilterPopup()
                dialog?.dismiss()
            }
            // Re-applies the current selection; nothing happens if no template has been resolved
            // yet, for example when the preselected id matched no loaded item.
            btnApply.setDebouncedClickListener { selectedTemplate?.let { selectTemplate(it) } }
            rvLibraryTemplates.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Loads the next page only while scrolling down, when no request is running
                    // and more pages may exist. For example, with 20 items, reaching last visible
                    // position 17 satisfies 17 >= 17 and triggers a load.
                    if (dy <= 0 || isLibraryLoading || !canLoadMore) return
                    val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
                    if (manager.findLastVisibleItemPosition() >= manager.itemCount - 3) {
                        loadLibraryIfNeeded()
                    }
                }
            })
        }
        // 等布局完成后再计算 spanCount
        binding!!.root.doOnLayout { updateSpanCounts() }
        // Counts are recomputed after the first layout, so the window metrics reflect the sheet
        // actually shown.
        requestPage(currentTab, refresh = getTabState(currentTab) == LoadState3.Idle)
        // Starts library paging at page 1 with whatever filter ids are currently set.
        resetLibrary()
    }

    /**
     * Applies the width-based span count to both stored grid managers, including one that is not
     * attached at the moment.
     */
    private fun updateSpanCounts() {
        val spanCount = updateGridSpanCountByWidth(requireActivity())
        if (myImageLayoutManager.spanCount != spanCount) {
            myImageLayoutManager.spanCount = spanCount
        }
        if (libraryLayoutManager.spanCount != spanCount) {
            libraryLayoutManager.spanCount = spanCount
        }
    }

    /**
     * Converts the window width from pixels to dp. For example, 1080 px at density 3 gives 360 dp
     * and 2 columns; 1600 px at 2.5 gives 640 dp and 3 columns; 2560 px at 2 gives 1280 dp and 4
     * columns. Both 600 and 700 fall in the 3-column range.
     */
    private fun updateGridSpanCountByWidth(activity: FragmentActivity): Int {
        // 获取当前窗口宽度并转换为 dp
        val windowMetrics = WindowMetricsCalculator.getOrCreate()
            .computeCurrentWindowMetrics(activity)
        val width = windowMetrics.bounds.width() / activity.resources.displayMetrics.density
        // 根据宽度返回不同 spanCount
        return when {
            width < 600 -> 2
            width in 600.0..700.0 -> 3
            else -> 4
        }
    }

    /**
     * Changes the column count of an attached grid and rebinds every item. A flexbox manager has
     * no span count, so its items are only rebound.
     */
    fun updateRecyclerSpanCount(act: FragmentActivity, recyclerView: BottomSheetChildRecyclerView) {
        val spanCount = updateGridSpanCountByWidth(act)
        when (val layoutManager = recyclerView.layoutManager) {
            is GridLayoutManager -> {
                if (layoutManager.spanCount != spanCount) {
                    layoutManager.spanCount = spanCount
                    // Cached span positions from the old column count would be stale, so both
                    // caches are cleared before the rebind.
                    layoutManager.spanSizeLookup.invalidateSpanIndexCache()
                    layoutManager.spanSizeLookup.invalidateSpanGroupIndexCache()
                    recyclerView.adapter?.let { it.notifyItemRangeChanged(0, it.itemCount) }
                }
            }
            is FlexboxLayoutManager -> {
                recyclerView.adapter?.let { it.notifyItemRangeChanged(0, it.itemCount) }
            }
        }
    }

    /**
     * Every type other than IMAGE is stored in the text tab's state.
     */
    internal fun setTabState(tabType: TemplateType, loadState: LoadState3) {
        if (tabType == TemplateType.IMAGE) {
            imageTabState = loadState
        } else {
            textTabState = loadState
        }
    }

    /**
     * Fetches libraryPage + 1. The reset counter is checked both after the fetch and after the
     * suspending default-template load, so a reset in either gap discards the page. A stale
     * request returns before clearing isLibraryLoading, which leaves the flag to the newer request
     * that resetLibrary started.
     */
    internal fun loadLibraryIfNeeded() {
        if (isLibraryLoading || !canLoadMore) return
        isLibraryLoading = true
        val requestId = libraryRequestId
        viewLifecycleOwner.lifecycleScope.launch {
            val page = libraryPage + 1
            val result = repository.fetchLibrary(page, styleFilterId, colorFilterId)
            if (requestId != libraryRequestId) return@launch
            result
                .onSuccess { pageData ->
                    val fresh = pageData.data.filterNot { visibleLibraryIds.contains(it.templateIdentity) }
                    // Page 1 starts from the default template, when one is available, instead of
                    // the adapter's old list, which replaces the items from before a reset. Later
                    // pages append to the items already shown.
                    val current = if (page == 1) listOfNotNull(loadDefaultTemplate()) else libraryAdapter.currentList
                    if (requestId != libraryRequestId) return@launch
                    visibleLibraryIds += fresh.map { it.templateIdentity }
                    libraryAdapter.submitList(current + fresh)
                    libraryPage = page
                    // A page that returns items that are all duplicates also ends paging. A failed
                    // fetch changes nothing except the loading flag, so the next scroll retries
                    // the same page.
                    canLoadMore = fresh.isNotEmpty()
                    // Only the newly added items are searched; the default template is never
                    // checked against the preselected id.
                    restoreSelectedTemplate(fresh)
                }
            isLibraryLoading = false
        }
    }

    /**
     * Selecting the tab already shown does nothing. The host callbacks fire before any state or
     * views change.
     */
    internal fun switchTab(type: TemplateType) {
        if (currentTab == type) return
        if (type == TemplateType.IMAGE) {
            onImageTabSelected?.invoke()
        } else {
            onTextTabSelected?.invoke()
        }
        currentTab = type
        binding!!.apply {
            tabImage.isSelected = type == TemplateType.IMAGE
            tabText.isSelected = type == TemplateType.TEXT
        }
        updateLoadingState()
        // Refetches every time a tab is entered; requestPage shows the skeleton only if that tab's
        // list is still empty.
        requestPage(type, refresh = getTabState(type) == LoadState3.Idle)
    }

    /**
     * Nothing is created here: the host is notified and does the work. The when has no else
     * branch, so it covers every TemplateType.
     */
    private fun createTemplate(type: TemplateType) {
        onBeforeTabChange?.invoke()
        onTabChanged?.invoke(
            when (type) {
                TemplateType.IMAGE -> "IMAGE"
                TemplateType.TEXT -> "TEXT"
            }
        )
    }

    private fun getTabState(tabType: TemplateType): LoadState3 =
        if (tabType == TemplateType.IMAGE) imageTabState else textTabState

    /**
     * The counter is incremented before anything else, so any response still in flight for this
     * tab becomes stale. A refresh over an existing list keeps the old items visible instead of
     * showing the skeleton.
     */
    internal fun requestPage(tabType: TemplateType, refresh: Boolean) {
        val requestId = if (tabType == TemplateType.IMAGE) ++imageRequestId else ++textRequestId
        val showLoading = refresh && getTemplateList(tabType).isEmpty()
        if (showLoading) {
            setTabState(tabType, LoadState3.Loading)
            if (binding != null && currentTab == tabType) updateLoadingState()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val result = repository.fetchMyTemplates(tabType.name)
            val isCurrentRequest = if (tabType == TemplateType.IMAGE) {
                requestId == imageRequestId
            } else {
                requestId == textRequestId
            }
            if (!isCurrentRequest) return@launch
            result
                .onSuccess { templates ->
                    val list = getTemplateList(tabType)
                    list.clear()
                    // Contents are replaced on success even when refresh is false, so the tab
                    // always reflects the latest response.
                    list.addAll(templates)
                    setTabState(tabType, LoadState3.Idle)
                    restoreSelectedTemplate(templates)
                }
                .onFailure {
                    // The state becomes Error even when the list still holds data;
                    // updateLoadingState shows the error view only when the list is empty.
                    setTabState(tabType, LoadState3.Error)
                }
            // Views are updated only when the response's tab is still showing; otherwise switchTab
            // refreshes them when that tab is entered.
            if (binding != null && currentTab == tabType) {
                updateLoadingState()
            }
        }
    }

    /**
     * The pick is resolved only once: after selectedTemplate is set, later lists are ignored. If
     * no item matches, it stays null and the next loaded list is searched.
     */
    internal fun restoreSelectedTemplate(templates: List<PptTemplate>) {
        // 仅在尚未选中模板且有预选 ID 时，从列表中找回预选模板
        if (selectedTemplate != null || selectedTemplateId.isBlank()) return
        selectedTemplate = templates.firstOrNull { it.templateIdentity == selectedTemplateId }
        refreshAdapters()
    }

    internal fun getTemplateList(tabType: TemplateType): ArrayList<PptTemplate> =
        if (tabType == TemplateType.IMAGE) myImageTemplates else myTextTemplates

    /**
     * Chooses one view in priority order: data, then loading, then error, then empty. For example,
     * state Error with a non-empty list still shows the list. It then attaches the layout manager
     * and adapter for the current tab.
     */
    internal fun updateLoadingState() {
        val list = getTemplateList(currentTab)
        val loadState = getTabState(currentTab)
        val hasData = list.isNotEmpty()
        val isLoading = !hasData && loadState == LoadState3.Loading
        val isError = !hasData && loadState == LoadState3.Error

        binding!!.apply {
            // 加载骨架只在当前 tab 对应的区域显示
            myImageLoading.visibility = if (isLoading && currentTab == TemplateType.IMAGE) View.VISIBLE else View.GONE
            myTextLoading.visibility = if (isLoading && currentTab == TemplateType.TEXT) View.VISIBLE else View.GONE

            // 有数据时显示数据列表
            if (hasData) {
                myHeader.visibility = View.VISIBLE
                myTemplateContent.visibility = View.VISIBLE
                rvMyTemplates.visibility = View.VISIBLE
                myTemplateLoading.visibility = View.GONE
                myTemplateEmpty.visibility = View.GONE
                myTemplateError.visibility = View.GONE
                cancelLoadingAnimations()
            } else if (isLoading) {
                // 没有数据且正在加载时显示加载动画
                myHeader.visibility = View.VISIBLE
                myTemplateContent.visibility = View.VISIBLE
                rvMyTemplates.visibility = View.GONE
                myTemplateLoading.visibility = View.VISIBLE
                myTemplateEmpty.visibility = View.GONE
                myTemplateError.visibility = View.GONE
                // 启动加载动画
                cancelLoadingAnimations()
                // Animators start only after layout, because the sweep distance depends on the
                // measured widths of the scan views and their parents.
                myTemplateLoading.doOnLayout {
                    // 布局完成时 binding 可能已销毁或加载层已隐藏
                    val b = binding ?: return@doOnLayout
                    if (b.myTemplateLoading.visibility != View.VISIBLE) return@doOnLayout
                    val scanViews = ArrayList<View>()
                    // Only views tagged "scan" inside the skeleton are animated, in depth-first
                    // order.
                    collectScanViews(b.myTemplateLoading, scanViews)
                    scanViews.forEachIndexed { index, child ->
                        val parentView = child.parent as? View ?: return@forEachIndexed
                        parentView.doOnLayout {
                            // 再次检查加载状态和 binding 是否为 null
                            val currentBinding = binding
                            if (currentBinding == null || currentBinding.myTemplateLoading.visibility != View.VISIBLE) return@doOnLayout
                            val loadWidth = parentView.width
                            val scanWidth = child.width
                            if (loadWidth > 0 && scanWidth > 0) {
                                // Each scan view sweeps from fully left of its parent to past its
                                // right edge. The delay repeats every fourth view: indices 0 to 3
                                // wait 0, 90, 180 and 270 ms, and index 4 waits 0 ms again.
                                child.translationX = -scanWidth.toFloat()
                                ObjectAnimator.ofFloat(
                                    child,
                                    View.TRANSLATION_X,
                                    child.translationX,
                                    loadWidth.toFloat()
                                ).apply {
                                    duration = 1200L
                                    startDelay = (index % 4) * 90L
                                    repeatCount = ObjectAnimator.INFINITE
                                    repeatMode = ObjectAnimator.RESTART
                                    interpolator = LinearInterpolator()
                                    start()
                                    loadingAnimators += this
                                }
                            }
                        }
                    }
                }
            } else if (isError) {
                // 错误状态
                myHeader.visibility = View.VISIBLE
                myTemplateContent.visibility = View.VISIBLE
                rvMyTemplates.visibility = View.GONE
                myTemplateLoading.visibility = View.GONE
                myTemplateEmpty.visibility = View.GONE
                myTemplateError.visibility = View.VISIBLE
                cancelLoadingAnimations()
            } else {
                // 空状态
                myHeader.visibility = View.VISIBLE
                myTemplateContent.visibility = View.VISIBLE
                rvMyTemplates.visibility = View.GONE
                myTemplateLoading.visibility = View.GONE
                myTemplateEmpty.visibility = View.VISIBLE
                myTemplateError.visibility = View.GONE
                cancelLoadingAnimations()
            }
        }

        // 数据首次出现时回调
        if (hasData && !hasNotifiedContentReady) {
            // The flag is set before the callback runs, so the callback fires only once even if it
            // triggers another update.
            hasNotifiedContentReady = true
            onFirstContentReady?.invoke()
        }
        when (currentTab) {
            TemplateType.IMAGE -> {
                // The image tab reattaches its stored grid manager and adapter, then submits a
                // copy so later changes to the backing list do not alter what the adapter holds.
                binding!!.rvMyTemplates.layoutManager = myImageLayoutManager
                binding!!.rvMyTemplates.adapter = myImageAdapter
                setItemDecorationEnabled(true)  // IMAGE tab 需要 ItemDecoration
                myImageAdapter.submitList(list.toList())
            }
            TemplateType.TEXT -> {
                // The TEXT tab keeps its wrapping flexbox row layout across refreshes, so the list
                // keeps its scroll position. The IMAGE tab reuses its grid manager, so its span
                // count survives tab switches.
                binding!!.rvMyTemplates.layoutManager = (binding!!.rvMyTemplates.layoutManager as? FlexboxLayoutManager)
                    ?: FlexboxLayoutManager(requireContext()).apply {
                        flexDirection = FlexDirection.ROW
                        flexWrap = FlexWrap.WRAP
                    }
                if (binding!!.rvMyTemplates.adapter !== myTextAdapter) binding!!.rvMyTemplates.adapter = myTextAdapter
                // Removing the decoration keeps grid spacing off the flexbox rows; switching back
                // to the image tab adds it again.
                setItemDecorationEnabled(false) // TEXT tab 不需要 ItemDecoration
                myTextAdapter.submitList(list.toList())
            }
        }
        // Re-applies the selected id after the new lists are submitted.
        refreshAdapters()
    }

    /**
     * Can be called when no popup exists. The arrow update is skipped once the view has been
     * destroyed.
     */
    fun dismissFilterPopup() {
        containerView?.let { c -> (c.parent as? ViewGroup)?.removeView(c) }
        containerView = null
        activeFilter = null
        activeFilterOption = null  // 重置选中的筛选选项
        filterSelections.clear()
        // 同步更新筛选按钮箭头
        if (binding != null) updateFilterArrows(null)
    }

    /**
     * Tapping the category whose popup is already open closes it. Otherwise the options are
     * fetched again on every open, and a failed fetch yields an empty list, so only the "all" chip
     * is shown.
     */
    internal fun onFilterClicked(category: StyleCategory) {
        val box = containerView
        if (box?.visibility == View.VISIBLE && activeFilter == category) {
            dismissFilterPopup()
        } else {
            activeFilter = category
            activeFilterOption = null
            updateFilterArrows(category)
            viewLifecycleOwner.lifecycleScope.launch {
                val options = repository.fetchFilterOptions(category.code).getOrDefault(emptyList())
                val anchor = when (category) {
                    StyleCategory.STYLE -> binding?.tvFilterStyle
                    StyleCategory.COLOR -> binding?.tvFilterColor
                } ?: return@launch
                showFilterPopupContent(anchor, category, options)
            }
        }
    }

    /**
     * Builds an overlay with a full-screen touch layer and a horizontally scrolling chip row below
     * the anchor. Any earlier overlay is removed first, so at most one is attached.
     */
    private fun showFilterPopupContent(anchor: View, category: StyleCategory, options: List<PptTemplateFilterOption>) {
        if (activeFilter != category) return
        val rootView = anchor.rootView as? ViewGroup ?: return
        containerView?.let { c -> (c.parent as? ViewGroup)?.removeView(c) }
        val context = requireContext()
        val container = FrameLayout(context)
        // 全屏触摸层：点击弹窗外部时关闭弹窗
        val touchView = object : View(context) {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    dismissFilterPopup()
                }
                // Every touch is consumed so it does not reach the sheet underneath; only
                // ACTION_DOWN closes the popup.
                return true
            }
        }
        container.addView(
            touchView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val chipsContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
        }
        val selected = filterSelections[category]
        val chipViews = ArrayList<AppCompatTextView>()

        // "全部"选项
        chipsContainer.addView(createFilterChip(R.drawable.ic_ldm_ppt_template_btn_unpressed_2, R.color.ldm_color_selector_aippt_dialog_filter, "全部").apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = 8.dp.toInt()
            }
            // The "all" chip is not in chipViews, so its selected state is set only here when the
            // popup is built.
            isSelected = selected == null
            setDebouncedClickListener {
                activeFilterOption = null  // 重置选中的筛选选项
                onFilterCleared?.invoke()
                dismissFilterPopup()
                // selectAndRequest runs after the dismissal because dismissFilterPopup clears
                // filterSelections; calling it in the other order would wipe the new choice.
                selectAndRequest(category, null)
            }
        })

        // 渲染所有选项，保持接口返回顺序
        options.forEach { option ->
            chipsContainer.addView(createFilterChip(R.drawable.ic_ldm_ppt_template_btn_unpressed_2, R.color.ldm_color_selector_aippt_dialog_filter, getFilterLabel(option)).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = 8.dp.toInt()
                }
                tag = option
                setDebouncedClickListener {
                    activeFilterOption = option  // 设置选中的筛选选项
                    // The chip highlight changes just before the popup is removed in the next
                    // steps.
                    updateChipSelection(chipViews, option)
                    onFilterOptionSelected?.invoke(option)
                    dismissFilterPopup()
                    selectAndRequest(category, option)
                }
                chipViews += this
            })
        }
        // Marks the chip whose value matches the stored choice for this category.
        updateChipSelection(chipViews, selected)

        // 弹窗显示在筛选按钮正下方
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val horizontalScroll = HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            addView(chipsContainer)
        }
        container.addView(
            horizontalScroll,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Places the row directly under the anchor: an anchor at window y 500 with height
                // 40 gives a top margin of 540.
                topMargin = location[1] + anchor.height
            }
        )
        rootView.addView(
            container,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        containerView = container
    }

    /**
     * Records the choice and updates only this category's id, so the other filter stays in force;
     * the library then restarts from page 1 with both ids.
     */
    private fun selectAndRequest(category: StyleCategory, option: PptTemplateFilterOption?) {
        filterSelections[category] = option
        when (category) {
            StyleCategory.STYLE -> styleFilterId = option?.value.orEmpty()
            StyleCategory.COLOR -> colorFilterId = option?.value.orEmpty()
        }
        resetLibrary()
    }

    /**
     * Incrementing the counter makes any in-flight page stale, and clearing the loading flag lets
     * the new page 1 request start at once. The adapter's items stay visible until page 1 replaces
     * them.
     */
    internal fun resetLibrary() {
        libraryRequestId++
        libraryPage = 0
        isLibraryLoading = false
        canLoadMore = true
        visibleLibraryIds.clear()
        binding!!.rvLibraryTemplates.scrollToPosition(0)
        loadLibraryIfNeeded()
    }

    /**
     * A null category turns both arrows downward.
     */
    private fun updateFilterArrows(category: StyleCategory?) {
        binding!!.apply {
            // 风格按钮：选中时显示朝上箭头，未选中时显示朝下箭头
            tvFilterStyle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (category == StyleCategory.STYLE) R.drawable.ic_aippt_template_arrow_up else R.drawable.ic_aippt_template_arrow_down,
                0
            )
            // 颜色按钮：选中时显示朝上箭头，未选中时显示朝下箭头
            tvFilterColor.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (category == StyleCategory.COLOR) R.drawable.ic_aippt_template_arrow_up else R.drawable.ic_aippt_template_arrow_down,
                0
            )
        }
    }

    /**
     * Attaches or removes the shared decoration only when its state actually changes.
     */
    private fun setItemDecorationEnabled(enabled: Boolean) {
        val decoration = myItemDecoration
        when {
            enabled && !isItemDecorationAdded -> {
                binding!!.rvMyTemplates.addItemDecoration(decoration)
                isItemDecorationAdded = true
            }
            !enabled && isItemDecorationAdded -> {
                binding!!.rvMyTemplates.removeItemDecoration(decoration)
                isItemDecorationAdded = false
            }
        }
    }

    /**
     * Runs the host callbacks first, then records the choice. The dialog stays open. A "USER"
     * template with a type other than IMAGE or TEXT triggers only the generic callback.
     */
    internal fun selectTemplate(template: PptTemplate) {
        onTemplateSelected?.invoke(template)
        if (template.source == "USER") {
            when (template.type) {
                "IMAGE" -> onUserImageTemplateSelected?.invoke(template)
                "TEXT" -> onUserTextTemplateSelected?.invoke(template)
            }
        }
        selectedTemplate = template
        selectedTemplateId = template.templateIdentity
        refreshAdapters()
    }

    internal fun confirmDeleteTemplate(template: PptTemplate) {
        // A blank identity or a detached fragment (no context) shows no dialog.
        if (template.templateIdentity!!.isBlank()) return
        val context = context ?: return
        val confirmDialog = ConfirmDialog(context)
        confirmDialog.title = getString(R.string.aippt_template_delete_title)
        confirmDialog.message = getString(R.string.aippt_template_delete_desc)
        // Deletion itself is left to the host once the user confirms.
        confirmDialog.confirmListener = { onTemplateDeleted?.invoke(template) }
        confirmDialog.show()
    }

    /**
     * Returns the cached template when one exists. Otherwise any exception from loading or
     * awaiting becomes null, and page 1 is shown without a default entry.
     */
    private suspend fun loadDefaultTemplate(): PptTemplate? {
        AiPptDefaultTemplateManager.cachedTemplate?.let { return it }
        // 加载失败时返回 null
        return runCatching {
            AiPptDefaultTemplateManager.cachedTemplate
                ?: AiPptDefaultTemplateManager.loadDefaultTemplate(repository).await()
        }.getOrNull()
    }

    /**
     * All three adapters get the same id, so at most one template is highlighted across the user
     * lists and the library.
     */
    private fun refreshAdapters() {
        myImageAdapter.selectedIdentity = selectedTemplateId
        myTextAdapter.setSelectedIdentity(selectedTemplateId)
        libraryAdapter.selectedIdentity = selectedTemplateId
    }

    /**
     * Builds an unsized, clickable chip; callers set its layout params, tag and click handler.
     */
    internal fun createFilterChip(backgroundRes: Int, textColorRes: Int, text: String): AppCompatTextView {
        return AppCompatTextView(requireContext()).apply {
            gravity = Gravity.CENTER
            includeFontPadding = false
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.dp.toFloat())
            setBackgroundResource(backgroundRes)
            ContextCompat.getColorStateList(context, textColorRes)?.let(::setTextColor)
            isClickable = true
            isFocusable = true
        }
    }

    /**
     * Falls back to the option's value when its label is blank.
     */
    internal fun getFilterLabel(option: PptTemplateFilterOption): String = option.label.ifBlank { option.value }

    /**
     * Matches chips by option value rather than by instance, so a choice stored from an earlier
     * fetch still highlights the chip from a new fetch. With no stored choice, no option chip is
     * selected.
     */
    private fun updateChipSelection(chips: List<AppCompatTextView>, selected: PptTemplateFilterOption?) {
        chips.forEach { chip ->
            val option = chip.tag as? PptTemplateFilterOption
            chip.isSelected = option != null && selected != null && option.value == selected.value
        }
    }

    /**
     * Walks the tree depth-first, adding each parent before its children; that order sets each
     * view's index and so its start delay.
     */
    private fun collectScanViews(view: View, result: ArrayList<View>) {
        if (view.tag == "scan") result += view
        if (view is ViewGroup) view.children.forEach { collectScanViews(it, result) }
    }

    /**
     * Cancels every running shimmer animator and empties the list, so later starts do not pile
     * onto old ones.
     */
    private fun cancelLoadingAnimations() {
        loadingAnimators.forEach(ObjectAnimator::cancel)
        loadingAnimators.clear()
    }

    /**
     * Argument keys read in onViewCreated for the preselected template id and the initial tab.
     */
    companion object {
        private const val ARG_SELECTED_ID = "preselect_id"
        private const val ARG_PRESELECT_TYPE = "preselect_type"
    }
}
