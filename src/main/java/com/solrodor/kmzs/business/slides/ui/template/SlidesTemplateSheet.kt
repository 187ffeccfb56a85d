/*
 * Shows a bottom sheet for picking a slides template: the user's own image or text templates share
 * one list, and a paged library list sits below it. onCreateView builds the binding, onViewCreated
 * reads the arguments, wires the lists and buttons and starts loadTemplateSheet, and onDestroyView
 * tears this down and clears the binding. The own lists are swapped in and out of rvMyTemplates by
 * updateListVisibility, which also picks the loading, empty or error panel from the load state of
 * the shown kind. The chosen template is tracked as preselectIdentity, and refreshAdapters pushes
 * it into all three adapters so the highlight stays consistent. Style and colour filters open a
 * popup whose state is cleared by dismissFilterPopup.
 */
package com.solrodor.kmzs.business.slides.ui.template

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBindings
import androidx.window.layout.WindowMetricsCalculator
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog
import com.solrodor.kmzs.business.aippt.dialog.BottomSheetChildRecyclerView
import kotlinx.coroutines.launch
import unnamed.AiPptDefaultTemplateManager
import unnamed.AiPptRemoteRepository
import unnamed.ClickActionHandler
import unnamed.ConfirmDialog
import unnamed.CoroutineLauncher
import unnamed.CreateTemplateCallback
import unnamed.DialogShowListener
import unnamed.FilterPopupContentLoader
import unnamed.FilterType
import unnamed.GridSpacingDecoration2
import unnamed.LibraryLoadMoreListener
import unnamed.TemplateLoadLambda
import unnamed.LoadState3
import unnamed.PptTemplateAdapter
import unnamed.SlidesSheetBinding
import unnamed.SlidesTemplate
import unnamed.SlotKind
import unnamed.TemplateListAdapter
import unnamed.templateLoadTask
import unnamed.TemplateLoadingListener
import unnamed.TemplatePanelFactory
import unnamed.TemplatePickHandler
import unnamed.templateSheetClickListener
import unnamed.loadTemplateSheet
import unnamed.TemplateSlideAnimator

class SlidesTemplateSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the many methods that use binding!! throw
     * if called outside that window.
     */
    var binding: SlidesSheetBinding? = null

    val repository: AiPptRemoteRepository = AiPptRemoteRepository

    /**
     * Set by selectTemplate and applyPreselection, and cleared by applyTemplate when the selected
     * template is deleted.
     */
    var selectedTemplate: PptTemplate? = null

    /**
     * Starts as the "preselectId" argument, or "" when absent; blank means applyPreselection does
     * nothing.
     */
    var preselectIdentity = ""

    /**
     * Copy of the argument value taken in onViewCreated; selectTemplate changes only
     * preselectIdentity, not this.
     */
    var preselectIdentityOriginal = ""

    /** The identity highlighted now, as selectTemplate leaves it (preselectIdentity). */
    val preselectIdentityInternal: String
        get() = preselectIdentity

    /**
     * Chooses which own list, load state, adapter and layout manager updateListVisibility uses;
     * "TEXT" in the "preselectType" argument starts on TEXT, anything else on IMAGE.
     */
    var currentType: SlotKind = SlotKind.IMAGE

    /**
     * Stays Idle until a load is requested; switchType treats Idle as an initial load.
     */
    var imageLoadState: LoadState3 = LoadState3.Idle

    var textLoadState: LoadState3 = LoadState3.Idle

    /**
     * Last page requested for image templates; loadTemplates pre-increments it, so the first
     * request is page 1.
     */
    var imageLoadPage = 0

    /**
     * Same counter for text templates, kept apart so each kind pages on its own.
     */
    var textLoadPage = 0

    /**
     * Guard for loadNextLibraryPage: set before a page request starts and cleared by resetLibrary,
     * so only one request is started until it is cleared.
     */
    var libraryLoaded = false

    /**
     * While false, loadNextLibraryPage returns at once; resetLibrary sets it back to true.
     */
    var autoLoadEnabled = true

    /**
     * A non-blank value marks the style tab as selected in updateSearchControlsState.
     */
    var keyword = ""

    /**
     * A non-blank value marks the colour tab as selected in updateSearchControlsState.
     */
    var category = ""

    /**
     * The open filter popup, if any; dismissFilterPopup detaches it from its parent and clears
     * this.
     */
    var filterPopupView: FrameLayout? = null

    /**
     * Filter type of the open popup; toggleFilterPopup compares it to close the popup when the
     * same tab is tapped again.
     */
    var currentFilterType: FilterType? = null

    var currentFilterOption: PptTemplateFilterOption? = null

    /**
     * Cleared together with the other popup state in dismissFilterPopup.
     */
    val filterOptionsMap = mutableMapOf<FilterType, String>()

    var onTemplateSelected: ((PptTemplate) -> Unit)? = null

    /**
     * Reset to 0 by resetLibrary before the first library page is requested again.
     */
    var pageOffset = 0

    var onSelectionChanged: ((PptTemplate) -> Unit)? = null

    /**
     * Built on first use by TemplatePanelFactory; the cast throws if the factory returns a
     * different adapter type.
     */
    val myImageAdapter: PptTemplateAdapter by lazy { TemplatePanelFactory(this, 1)() as PptTemplateAdapter }

    val textAdapter: TemplateListAdapter by lazy { TemplatePanelFactory(this, 2)() as TemplateListAdapter }

    /**
     * The JvmName keeps this getter from clashing with the explicit getLibraryAdapter() function,
     * which would have the same JVM signature.
     */
    @get:JvmName("libraryAdapterLazy")
    val libraryAdapter: PptTemplateAdapter by lazy { TemplatePanelFactory(this, 0)() as PptTemplateAdapter }

    /**
     * Own templates per kind; updateListVisibility submits copies of these lists, so later edits
     * need another submit to show.
     */
    val myImageTemplates = ArrayList<PptTemplate>()

    val myTextTemplates = ArrayList<PptTemplate>()

    /**
     * Cleared by resetLibrary when the library starts over.
     */
    val loadingViews = ArrayList<PptTemplate>()

    /**
     * Assigned in onViewCreated with 2 spans; updateSpanCounts before that throws because the
     * property is still uninitialised.
     */
    lateinit var myImageLayoutManager: GridLayoutManager

    lateinit var libraryLayoutManager: GridLayoutManager

    /**
     * Separate decoration objects for the two lists, both with 12 dp spacing, so removing one does
     * not affect the other.
     */
    val myDecoration = GridSpacingDecoration2(CoroutineLauncher.dpToPx(12))

    val libraryDecoration = GridSpacingDecoration2(CoroutineLauncher.dpToPx(12))

    /**
     * Running scan-bar animators, kept so cancelLoadingAnimators can stop them all.
     */
    val loadingAnimators = ArrayList<ObjectAnimator>()

    /**
     * Tracks whether myDecoration is on rvMyTemplates, so it is never added twice or removed when
     * absent.
     */
    var itemDecorationAttached = false

    companion object {
        // Span count chosen from the window width in dp.
        fun computeSpanCount(activity: FragmentActivity): Int {
            // Pixel width divided by density gives dp; for example 1080 px at density 2.75 is
            // about 393 dp and gives 2 spans, 650 dp gives 3, exactly 700 dp still gives 3, and
            // 701 dp gives 4.
            val widthDp = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds
                .width() / activity.resources.displayMetrics.density
            return if (widthDp < 600f) 2 else if (widthDp <= 700f) 3 else 4
        }

        /**
         * Re-applies the width-based span count to a list after the window changes; a grid is only
         * touched when its count differs.
         */
        fun updateRecyclerSpan(activity: FragmentActivity, view: BottomSheetChildRecyclerView) {
            val spanCount = computeSpanCount(activity)
            when (val layoutManager = view.layoutManager) {
                is GridLayoutManager -> {
                    if (layoutManager.spanCount != spanCount) {
                        layoutManager.spanCount = spanCount
                        // Cached span indexes were computed for the old count and would place
                        // items wrongly if kept.
                        layoutManager.spanSizeLookup.invalidateSpanIndexCache()
                        layoutManager.spanSizeLookup.invalidateSpanGroupIndexCache()
                        // Rebinding every item lets each one pick up its new width.
                        view.adapter?.notifyItemRangeChanged(0, view.adapter?.itemCount ?: 0)
                    }
                }
                is FlexboxLayoutManager -> {
                    // Flexbox has no spans, so items are only rebound to fit the new width.
                    view.adapter?.notifyItemRangeChanged(0, view.adapter?.itemCount ?: 0)
                }
            }
        }

        // Collects every view tagged "scan" below the given view.
        fun collectScanViews(view: View, result: ArrayList<View>) {
            // Checks the view itself before descending depth-first, so a tagged root is included;
            // equality means the tag must equal the String "scan".
            if (view.tag == "scan") {
                result.add(view)
            }
            if (view is ViewGroup) {
                for (child in view.children) {
                    collectScanViews(child, result)
                }
            }
        }

        /**
         * Falls back to the option's value when its label is blank.
         */
        fun filterLabel(option: PptTemplateFilterOption): String =
            option.label.ifBlank { option.value }

        /**
         * Matches by option value, not by object identity; a null selection or a chip whose tag is
         * not a filter option leaves that chip unselected.
         */
        fun updateChipSelection(chips: List<AppCompatTextView>, selected: PptTemplateFilterOption?) {
            for (chip in chips) {
                val option = chip.tag as? PptTemplateFilterOption
                chip.isSelected = option != null && selected != null && option.value == selected.value
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the same style that getTheme returns.
        val d = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        d.setOnShowListener(DialogShowListener(this, d, 8))
        return d
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required view is looked up by hand, and a missing ID fails at once with its
        // resource name.
        val view = inflater.inflate(R.layout.slides_sheet_template, container, false)

        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Checked for presence only; this view is not passed into the binding.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.actionBar) ?: missingView(R.id.actionBar)
        val btnApply = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnApply)
            ?: missingView(R.id.btnApply)
        val btnCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnCancel)
            ?: missingView(R.id.btnCancel)
        val btnCreateTemplate = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnCreateTemplate)
            ?: missingView(R.id.btnCreateTemplate)
        val btnEmptyCreate = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnEmptyCreate)
            ?: missingView(R.id.btnEmptyCreate)
        val btnMyTemplateRetry = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnMyTemplateRetry)
            ?: missingView(R.id.btnMyTemplateRetry)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.contentBox) ?: missingView(R.id.contentBox)
        val libraryHeader = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.libraryHeader)
            ?: missingView(R.id.libraryHeader)
        val myHeader = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.myHeader)
            ?: missingView(R.id.myHeader)
        val myImageLoading = ViewBindings.findChildViewById<LinearLayout>(view, R.id.myImageLoading)
            ?: missingView(R.id.myImageLoading)
        val myTemplateContent = ViewBindings.findChildViewById<FrameLayout>(view, R.id.myTemplateContent)
            ?: missingView(R.id.myTemplateContent)
        val myTemplateEmpty = ViewBindings.findChildViewById<LinearLayout>(view, R.id.myTemplateEmpty)
            ?: missingView(R.id.myTemplateEmpty)
        val myTemplateError = ViewBindings.findChildViewById<LinearLayout>(view, R.id.myTemplateError)
            ?: missingView(R.id.myTemplateError)
        val myTemplateLoading = ViewBindings.findChildViewById<FrameLayout>(view, R.id.myTemplateLoading)
            ?: missingView(R.id.myTemplateLoading)
        val myTextLoading = ViewBindings.findChildViewById<LinearLayout>(view, R.id.myTextLoading)
            ?: missingView(R.id.myTextLoading)
        val rvLibraryTemplates =
            ViewBindings.findChildViewById<BottomSheetChildRecyclerView>(view, R.id.rvLibraryTemplates)
                ?: missingView(R.id.rvLibraryTemplates)
        val rvMyTemplates = ViewBindings.findChildViewById<BottomSheetChildRecyclerView>(view, R.id.rvMyTemplates)
            ?: missingView(R.id.rvMyTemplates)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.tabContainer) ?: missingView(R.id.tabContainer)
        val tabImage = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tabImage)
            ?: missingView(R.id.tabImage)
        val tabText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tabText)
            ?: missingView(R.id.tabText)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.templateSections)
            ?: missingView(R.id.templateSections)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvDialogTitle)
            ?: missingView(R.id.tvDialogTitle)
        val tvFilterColor = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFilterColor)
            ?: missingView(R.id.tvFilterColor)
        val tvFilterStyle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFilterStyle)
            ?: missingView(R.id.tvFilterStyle)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvLibraryTitle)
            ?: missingView(R.id.tvLibraryTitle)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvMyHint) ?: missingView(R.id.tvMyHint)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvMyTitle) ?: missingView(R.id.tvMyTitle)

        // The layout root must be a FrameLayout, or this cast throws.
        val root = view as FrameLayout
        binding = SlidesSheetBinding(
            root,
            btnApply,
            btnCancel,
            btnCreateTemplate,
            btnEmptyCreate,
            btnMyTemplateRetry,
            libraryHeader,
            myHeader,
            myImageLoading,
            myTemplateContent,
            myTemplateEmpty,
            myTemplateError,
            myTemplateLoading,
            myTextLoading,
            rvLibraryTemplates,
            rvMyTemplates,
            tabImage,
            tabText,
            tvFilterColor,
            tvFilterStyle,
            1
        )
        return root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Does nothing once the view is destroyed, when the binding is null.
        val binding = binding ?: return
        updateRecyclerSpan(
            requireActivity(),
            binding.rvMyTemplates
        )
        updateRecyclerSpan(
            requireActivity(),
            binding.rvLibraryTemplates
        )
    }

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onDestroyView() {
        // Runs while the binding is still set, because closing the popup redraws the filter arrows
        // through it; the binding is cleared only after super.
        dismissFilterPopup()
        cancelLoadingAnimators()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read here, before any list is built, so the first refreshAdapters already
        // highlights the preselected identity.
        preselectIdentity = arguments?.getString("preselectId") ?: ""
        preselectIdentityOriginal = preselectIdentity
        currentType = if (arguments?.getString("preselectType") == "TEXT") SlotKind.TEXT else SlotKind.IMAGE

        binding!!.tvFilterStyle.setText(R.string.aippt_template_filter_style)
        binding!!.tvFilterColor.setText(R.string.aippt_template_filter_color)
        binding!!.tabImage.isSelected = currentType == SlotKind.IMAGE
        binding!!.tabText.isSelected = currentType == SlotKind.TEXT

        // Both grids start at 2 spans and are corrected by updateSpanCounts once the sheet has
        // been laid out.
        myImageLayoutManager = GridLayoutManager(requireContext(), 2)
        libraryLayoutManager = GridLayoutManager(requireContext(), 2)
        // Item animators are off, so whole-list resubmits and span changes redraw without
        // animation.
        binding!!.rvMyTemplates.itemAnimator = null
        binding!!.rvLibraryTemplates.itemAnimator = null
        binding!!.rvMyTemplates.layoutManager = myImageLayoutManager
        binding!!.rvMyTemplates.adapter = myImageAdapter
        binding!!.rvLibraryTemplates.layoutManager = libraryLayoutManager
        binding!!.rvLibraryTemplates.adapter = libraryAdapter
        // The library list keeps its decoration for good, while the own list adds or drops its
        // decoration per kind through setItemDecorationEnabled.
        binding!!.rvLibraryTemplates.addItemDecoration(libraryDecoration)
        setItemDecorationEnabled(currentType == SlotKind.IMAGE)
        refreshAdapters()

        // Each button gets the same listener class with its own kind number, from 0 to 8.
        binding!!.btnCreateTemplate.setOnClickListener(templateSheetClickListener(this, 0))
        binding!!.btnEmptyCreate.setOnClickListener(templateSheetClickListener(this, 1))
        binding!!.btnMyTemplateRetry.setOnClickListener(templateSheetClickListener(this, 2))
        binding!!.tabImage.setOnClickListener(templateSheetClickListener(this, 3))
        binding!!.tabText.setOnClickListener(templateSheetClickListener(this, 4))
        binding!!.tvFilterStyle.setOnClickListener(templateSheetClickListener(this, 5))
        binding!!.tvFilterColor.setOnClickListener(templateSheetClickListener(this, 6))
        binding!!.btnCancel.setOnClickListener(templateSheetClickListener(this, 7))
        binding!!.btnApply.setOnClickListener(templateSheetClickListener(this, 8))
        binding!!.rvLibraryTemplates.addOnScrollListener(LibraryLoadMoreListener(this))
        val b = binding!!
        // Window metrics are only reliable after layout; before that, the listener defers the span
        // update until layout happens.
        if (b.root.isLaidOut && !b.root.isLayoutRequested) {
            updateSpanCounts()
        } else {
            b.root.addOnLayoutChangeListener(TemplateLoadingListener(this, 0))
        }

        // Tied to the view lifecycle, so the load is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { loadTemplateSheet() }
    }

    fun applyPreselection(templates: List<PptTemplate>) {
        // Applies only once: an existing selection or a blank preselect identity skips it; when no
        // template matches, selectedTemplate stays null.
        if (selectedTemplate != null || preselectIdentity.isBlank()) return
        selectedTemplate = templates.firstOrNull { it.templateIdentity == preselectIdentity }
        refreshAdapters()
    }

    fun confirmDeleteTemplate(template: PptTemplate) {
        // Throws if templateIdentity is null; blank identities cannot be deleted and are ignored.
        if (template.templateIdentity!!.isBlank()) return
        // Returns without a dialog when the fragment is no longer attached.
        val context = context ?: return
        val dialog = ConfirmDialog(context)
        dialog.title = getString(R.string.aippt_template_delete_title)
        dialog.message = getString(R.string.aippt_template_delete_desc)
        dialog.confirmListener = { ClickActionHandler(8, this, template).invoke(it) }
        dialog.show()
    }

    // Returns the cached default template, or loads it; null when loading fails.
    suspend fun loadDefaultTemplate(): PptTemplate? {
        // The cache is read again inside runCatching, so a value stored meanwhile by another call
        // is used instead of a second load.
        AiPptDefaultTemplateManager.cachedTemplate?.let { return it }
        return runCatching {
            AiPptDefaultTemplateManager.cachedTemplate
                ?: AiPptDefaultTemplateManager.loadDefaultTemplate(repository).await()
        }.getOrNull()
    }

    fun toPptTemplate(item: SlidesTemplate): PptTemplate {
        val template = PptTemplate()
        template.templateId = item.templateId
        template.id = item.id
        template.source = item.source
        template.type = item.type
        template.name = item.name
        template.content = item.content
        // The lists are copied, so later changes to the source item do not reach the new template.
        template.images = ArrayList(item.images)
        template.imageThumbs = ArrayList(item.imageThumbs)
        // Boolean flags become 1 or 0 in the PptTemplate fields.
        template.isNew = if (item.isNew) 1 else 0
        template.isHot = if (item.isHot) 1 else 0
        template.isVip = if (item.isVip) 1 else 0
        return template
    }

    fun dismissFilterPopup() {
        // Safe to call with no popup open; it then only resets the filter state.
        filterPopupView?.let { popup ->
            (popup.parent as? ViewGroup)?.removeView(popup)
        }
        filterPopupView = null
        currentFilterType = null
        currentFilterOption = null
        filterOptionsMap.clear()
        // Both arrows point down again; skipped when the view is gone.
        binding?.let { updateFilterArrows(null) }
    }

    fun createFilterChip(
        backgroundRes: Int,
        colorRes: Int,
        text: String
    ): AppCompatTextView {
        return AppCompatTextView(requireContext()).apply {
            gravity = Gravity.CENTER
            includeFontPadding = false
            this.text = text
            // The size is given in pixels, so it stays at the dp-based size and does not follow
            // the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, CoroutineLauncher.dpToPx(15).toFloat())
            setBackgroundResource(backgroundRes)
            // A colour state list is used so the text colour can follow the chip's state; an
            // unresolved resource leaves the default colour.
            ContextCompat.getColorStateList(context, colorRes)?.let { setTextColor(it) }
            isClickable = true
            isFocusable = true
        }
    }

    fun updateFilterArrows(activeType: FilterType?) {
        val upResId = R.drawable.ic_aippt_template_arrow_up
        val downResId = R.drawable.ic_aippt_template_arrow_down
        // Relative end drawables keep the arrow on the trailing side in right-to-left layouts; a
        // null type points both arrows down.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding!!.tvFilterStyle,
            0,
            0,
            if (activeType == FilterType.STYLE) upResId else downResId,
            0
        )
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding!!.tvFilterColor,
            0,
            0,
            if (activeType == FilterType.COLOR) upResId else downResId,
            0
        )
    }

    fun setLoadState(type: SlotKind, state: LoadState3) {
        when (type) {
            SlotKind.IMAGE -> imageLoadState = state
            SlotKind.TEXT -> textLoadState = state
        }
    }

    /**
     * Deletes an own template after the delete dialog is confirmed (ClickActionHandler kind 8) and
     * drops it from both own lists; a failed delete leaves the lists unchanged.
     */
    suspend fun applyTemplate(templateIdentity: String, id: String) {
        // The lists are only changed after the server reports the delete succeeded.
        if (!repository.deleteTemplate(id)) return
        myImageTemplates.removeAll { it.templateIdentity == templateIdentity }
        myTextTemplates.removeAll { it.templateIdentity == templateIdentity }
        if (selectedTemplate?.templateIdentity == templateIdentity) {
            selectedTemplate = null
        }
        // The panels are only redrawn while the view exists.
        if (binding != null) updateListVisibility()
    }

    /** The template to preselect when the original preselection is gone: the default template. */
    suspend fun fetchSelectedTemplate(): PptTemplate? = loadDefaultTemplate()

    fun getLibraryAdapter(): PptTemplateAdapter = libraryAdapter

    /**
     * Marks the style and colour tabs that hold a chosen filter; with [popupOpen] the tab of the
     * open popup is marked too.
     */
    fun updateSearchControlsState(popupOpen: Boolean) {
        // Does nothing once the view is destroyed.
        val b = binding ?: return
        b.tvFilterStyle.isSelected = keyword.isNotBlank() || (popupOpen && currentFilterType == FilterType.STYLE)
        b.tvFilterColor.isSelected = category.isNotBlank() || (popupOpen && currentFilterType == FilterType.COLOR)
    }

    fun loadNextLibraryPage() {
        if (libraryLoaded || !autoLoadEnabled) return
        // Set before launching, so further scroll callbacks do not start overlapping page loads.
        libraryLoaded = true
        viewLifecycleOwner.lifecycleScope.launch(block = TemplateLoadLambda(this))
    }

    fun toggleFilterPopup(filterType: FilterType) {
        val current = filterPopupView
        // Tapping the tab of the popup already shown closes it instead of reloading.
        if (current?.isVisible == true && currentFilterType == filterType) {
            dismissFilterPopup()
            return
        }
        currentFilterType = filterType
        // Switching to another filter type starts with no option chosen; the popup content is then
        // built in a coroutine.
        currentFilterOption = null
        updateFilterArrows(filterType)
        viewLifecycleOwner.lifecycleScope.launch(block = FilterPopupContentLoader(this, filterType, null))
    }

    fun showCreateTemplateDialog(type: SlotKind) {
        // The dialog receives the kind as the string "IMAGE" or "TEXT" in its "initial_type"
        // argument.
        val initialType = when (type) {
            SlotKind.IMAGE -> "IMAGE"
            SlotKind.TEXT -> "TEXT"
        }
        val dialog = AiPptCreateTemplateDialog()
        val args = Bundle()
        args.putString("initial_type", initialType)
        dialog.arguments = args
        // The saved template goes to the top of its list and is applied at once (TemplatePickHandler).
        dialog.onConfirmImage = { TemplatePickHandler(this, 0)(it as PptTemplate) }
        dialog.onConfirmText = { TemplatePickHandler(this, 1)(it as PptTemplate) }
        dialog.show(parentFragmentManager, "AiPptCreateTemplateDialog")
    }

    /**
     * Tabs and panels always follow the new type; loading happens only when force is true.
     */
    fun switchType(type: SlotKind, force: Boolean) {
        val changed = currentType != type
        currentType = type
        binding!!.tabImage.isSelected = type == SlotKind.IMAGE
        binding!!.tabText.isSelected = type == SlotKind.TEXT
        updateListVisibility()
        if (!force) return
        // With force, a reload is skipped only when the type is unchanged and its list already
        // holds items.
        if (!changed && getTemplateList(type).isNotEmpty()) return
        val state = when (type) {
            SlotKind.IMAGE -> imageLoadState
            SlotKind.TEXT -> textLoadState
        }
        // For example, the first switch to TEXT finds textLoadState Idle, so loadTemplates(TEXT,
        // true) requests page 1 and shows the loading panel.
        loadTemplates(type, state == LoadState3.Idle)
    }

    fun loadTemplates(type: SlotKind, isInitialLoad: Boolean) {
        val page = when (type) {
            // The page advances on every call, including retries.
            SlotKind.IMAGE -> ++imageLoadPage
            SlotKind.TEXT -> ++textLoadPage
        }
        // The Loading state and panel are used only for a first load into an empty list; later
        // pages load without it.
        val shouldUpdateUi = getTemplateList(type).isEmpty() && isInitialLoad
        if (shouldUpdateUi) {
            setLoadState(type, LoadState3.Loading)
            // Redraws only when the loading kind is the one on screen.
            if (binding != null && currentType == type) {
                updateListVisibility()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { templateLoadTask(this@SlidesTemplateSheet, type, page, shouldUpdateUi) }
    }

    fun getTemplateList(type: SlotKind): ArrayList<PptTemplate> =
        when (type) {
            SlotKind.IMAGE -> myImageTemplates
            SlotKind.TEXT -> myTextTemplates
        }

    fun updateListVisibility() {
        val items = getTemplateList(currentType)
        val state = when (currentType) {
            SlotKind.IMAGE -> imageLoadState
            SlotKind.TEXT -> textLoadState
        }
        val hasData = items.isNotEmpty()
        val isLoading = !hasData && state == LoadState3.Loading
        val isError = !hasData && state == LoadState3.Error
        val b = binding!!
        b.rvMyTemplates.isVisible = hasData
        b.myTemplateLoading.isVisible = isLoading
        b.myTemplateEmpty.isVisible = !hasData && !isLoading && !isError
        b.myTemplateError.isVisible = isError
        b.myImageLoading.isVisible = isLoading && currentType == SlotKind.IMAGE
        b.myTextLoading.isVisible = isLoading && currentType == SlotKind.TEXT
        if (isLoading) {
            // Running animators are stopped first, so repeated calls do not stack sweeps on the
            // same bars.
            cancelLoadingAnimators()
            val root = b.myTemplateLoading
            // Bar widths are only known after layout; until then, the listener retries once layout
            // has happened.
            if (root.isLaidOut && !root.isLayoutRequested) {
                val current = binding
                if (current != null && current.myTemplateLoading.visibility == View.VISIBLE) {
                    val scanViews = ArrayList<View>()
                    collectScanViews(current.myTemplateLoading, scanViews)
                    scanViews.forEachIndexed { index, scanView ->
                        val track = scanView.parent as? View ?: return@forEachIndexed
                        if (track.isLaidOut && !track.isLayoutRequested) {
                            if (binding?.myTemplateLoading?.visibility == View.VISIBLE) {
                                val trackWidth = track.width
                                val scanWidth = scanView.width
                                // Zero widths would give no sweep, so such bars are left still.
                                if (trackWidth > 0 && scanWidth > 0) {
                                    // Sweeps the scan bar from left of its track across to the right edge.
                                    val start = -scanWidth.toFloat()
                                    scanView.translationX = start
                                    val animator = ObjectAnimator.ofFloat(
                                        scanView,
                                        View.TRANSLATION_X,
                                        start,
                                        trackWidth.toFloat()
                                    )
                                    animator.duration = 1200L
                                    // Delays cycle through 0, 90, 180 and 270 ms by bar index, so
                                    // neighbouring bars are out of step.
                                    animator.startDelay = index % 4 * 90L
                                    animator.repeatCount = ValueAnimator.INFINITE
                                    animator.repeatMode = ValueAnimator.RESTART
                                    animator.interpolator = LinearInterpolator()
                                    animator.start()
                                    loadingAnimators.add(animator)
                                }
                            }
                        } else {
                            // A bar whose track is not laid out yet is animated later by this
                            // listener.
                            track.addOnLayoutChangeListener(TemplateSlideAnimator(this, track, scanView, index, 1))
                        }
                    }
                }
            } else {
                root.addOnLayoutChangeListener(TemplateLoadingListener(this, 1))
            }
        } else {
            cancelLoadingAnimators()
        }
        when (currentType) {
            SlotKind.IMAGE -> {
                // The image kind always resets the grid and adapter, because the text kind may
                // have replaced both.
                b.rvMyTemplates.layoutManager = myImageLayoutManager
                b.rvMyTemplates.adapter = myImageAdapter
                setItemDecorationEnabled(true)
                myImageAdapter.submitList(items.toList())
            }
            SlotKind.TEXT -> {
                // The current flexbox manager is reused, or a wrapping row layout is created, so
                // text items flow across lines.
                b.rvMyTemplates.layoutManager = (b.rvMyTemplates.layoutManager as? FlexboxLayoutManager)
                    ?: FlexboxLayoutManager(requireContext()).apply {
                        flexDirection = com.google.android.flexbox.FlexDirection.ROW
                        flexWrap = com.google.android.flexbox.FlexWrap.WRAP
                    }
                if (b.rvMyTemplates.adapter !== textAdapter) b.rvMyTemplates.adapter = textAdapter
                // The spacing decoration belongs to the grid and is dropped for the flexbox
                // layout.
                setItemDecorationEnabled(false)
                textAdapter.submitList(items.toList())
            }
        }
        // Swapping adapters can leave one without the current selection, so all three are
        // resynced.
        refreshAdapters()
    }

    fun cancelLoadingAnimators() {
        loadingAnimators.forEach(ObjectAnimator::cancel)
        loadingAnimators.clear()
    }

    /**
     * Unlike updateRecyclerSpan, this changes only the count, without clearing caches or rebinding
     * items.
     */
    fun updateSpanCounts() {
        val activity = requireActivity()
        val spanCount = computeSpanCount(activity)
        if (myImageLayoutManager.spanCount != spanCount) {
            myImageLayoutManager.spanCount = spanCount
        }
        if (libraryLayoutManager.spanCount != spanCount) {
            libraryLayoutManager.spanCount = spanCount
        }
    }

    fun resetLibrary() {
        // All paging guards are reset first; otherwise loadNextLibraryPage would return without
        // loading.
        pageOffset = 0
        libraryLoaded = false
        autoLoadEnabled = true
        loadingViews.clear()
        getLibraryAdapter().submitList(emptyList())
        // Jumps back to the top so the new first page is shown from its start.
        binding!!.rvLibraryTemplates.scrollToPosition(0)
        loadNextLibraryPage()
    }

    fun selectTemplate(template: PptTemplate) {
        selectedTemplate = template
        // Moving preselectIdentity moves the highlight, which refreshAdapters then pushes to each
        // list.
        preselectIdentity = template.templateIdentity
        refreshAdapters()
    }

    /**
     * All three adapters get the same identity, so the highlight shows in whichever list holds
     * that template.
     */
    fun refreshAdapters() {
        myImageAdapter.selectedIdentity = preselectIdentity
        textAdapter.setSelectedIdentity(preselectIdentity)
        getLibraryAdapter().selectedIdentity = preselectIdentity
    }

    /**
     * Repeated calls with the same value change nothing.
     */
    fun setItemDecorationEnabled(enabled: Boolean) {
        if (enabled && !itemDecorationAttached) {
            binding!!.rvMyTemplates.addItemDecoration(myDecoration)
            itemDecorationAttached = true
        } else if (!enabled && itemDecorationAttached) {
            binding!!.rvMyTemplates.removeItemDecoration(myDecoration)
            itemDecorationAttached = false
        }
    }
}
