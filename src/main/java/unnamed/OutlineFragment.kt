/*
 * Runs the outline editing page of the slides feature: it binds the page's views, fills a
 * reorderable list of outline pages, and sends save, generate, copy and share requests to the
 * slides store that the view model holds. Outline data comes from the store's cards, found by
 * outlineId. Edits go through the PageListAdapter's draft fields, and drags go through the
 * ItemTouchHelper. collectOutlineItems merges both into the list that every action sends. Template
 * choice and the preview panel's visibility depend on currentOutline, isImageOutline and
 * isArrowExpanded. Keyboard insets and edit mode together set the bottom panel's margin.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.base.subscribe.widget.StatusBar
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplate
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The layout must be bound by createBinding before onCreate2 runs, because every later step reads
 * the views through viewBinding.
 */
class OutlineFragment : BaseFragmentBinder() {
    lateinit var viewBinding: OutlineBinding
    /**
     * Read from the "outlineId" argument in onCreate2; it stays empty when that argument is
     * absent. It may match either an outline id or a card id.
     */
    internal var outlineId = ""
    internal var outlineTitle = ""
    /**
     * Set from the template type in applyOutline, then flipped by the arrow button.
     * updateTemplatePreview reads it to choose the arrow icon and whether the preview group shows.
     */
    internal var isImageOutline = true
    /**
     * True only when the shown template's type is "IMAGE". It gates both the arrow and the preview
     * list.
     */
    private var isArrowExpanded = true
    private val previewAdapter = ImageListAdapter()
    internal lateinit var adapter: PageListAdapter
    internal var touchHelper: ItemTouchHelper? = null
    internal var currentOutline: SlidesTemplate? = null
    internal var scrollHelper: DragTipPopup? = null
    /**
     * Together with isEditing and bottomMarginPx, this decides whether the bottom panel is lifted
     * above the keyboard.
     */
    private var keyboardVisible = false
    private var isEditing = false
    /**
     * Holds the last non-zero IME height. It is kept after the keyboard hides, so it is reused the
     * next time the keyboard shows.
     */
    private var bottomMarginPx = 0
    /**
     * Set by the drag callback. It makes the back button ask about saving and makes generate save
     * first.
     */
    internal var dirty = false
    /** Set while the outline image is being made and shared (ImageGenerateCoroutine clears it). */
    internal var isGeneratingImage = false

    /**
     * Binds by hand: each required child is looked up in turn, and missingId always holds the id
     * being searched for.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.slides_fragment_outline, group, false)
        // Id of the child view currently being looked up, reported if it is missing
        var missingId = R.id.bottomContainer
        // Any missing view leaves this block through return@run and falls through to the exception
        // below. When every lookup succeeds, the function returns the binding from inside the
        // block.
        run {
            val bottomContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.btnChangeTemplate
            val btnChangeTemplate =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.btnEditCancel
            val btnEditCancel =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.btnEditSave
            val btnEditSave =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.btnGenerate
            val btnGenerate =
                ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.defaultBottomPanel
            val defaultBottomPanel =
                ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.editBottomPanel
            val editBottomPanel =
                ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.ivBack
            val ivBack =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.ivCopy
            val ivCopy =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.ivShare
            val ivShare =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.ivTemplateArrow
            val ivTemplateArrow =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.outlineList
            val outlineList =
                ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.rvTemplatePreview
            val rvTemplatePreview =
                ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            // The inflated root must be a ConstraintLayout; otherwise this cast throws
            // ClassCastException instead of the missing-view error.
            val root = view as ConstraintLayout
            missingId = R.id.statusBar
            val statusBar =
                ViewBindings.findChildViewById<StatusBar>(view, missingId) ?: return@run
            missingId = R.id.templatePreviewGroup
            val templatePreviewGroup =
                ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.titleBar
            val titleBar =
                ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.tvTemplatePreviewTitle
            // This view is required to exist, but it is not passed to OutlineBinding.
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.tvTitle
            val tvTitle =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            val binding = OutlineBinding(
                root,
                bottomContainer,
                btnChangeTemplate,
                btnEditCancel,
                btnEditSave,
                btnGenerate,
                defaultBottomPanel,
                editBottomPanel,
                ivBack,
                ivCopy,
                ivShare,
                ivTemplateArrow,
                outlineList,
                rvTemplatePreview,
                statusBar,
                templatePreviewGroup,
                titleBar,
                tvTitle
            )
            viewBinding = binding
            return binding
        }
        // getResourceName turns the failing id into its resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The order matters here: the tip popup and the adapter must exist before the touch helper and
     * the click listeners, which reference both.
     */
    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        val args = getFragment().arguments
        outlineId = args?.getString("outlineId").orEmpty()
        val recyclerView = viewBinding.outlineList
        // The popup reads the first row's drag handle lazily, so it works even before the list has
        // laid out any rows.
        scrollHelper = DragTipPopup(
            recyclerView,
            // The tip points at the drag handle of the first row.
            { viewBinding.outlineList.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivDragHandle) }
        )
        // Three callbacks: the first opens a row for editing, the second saves the edit, and the
        // third starts a drag.
        adapter = PageListAdapter(
            { pos: Int ->
                val list = collectOutlineItems()
                val item = list.getOrNull(pos)
                if (item != null) {
                    adapter.selectedIndex = pos
                    adapter.draftTitle = item.title
                    adapter.draftPoints = item.points.joinToString("\n")
                    // Every row is rebound, so the row that was selected before also drops its
                    // editor.
                    adapter.notifyItemRangeChanged(0, adapter.pages.size)
                    setEditMode(true)
                }
            },
            {
                saveOutline(collectOutlineItems())
                hideKeyboardAndReset()
            },
            { viewHolder ->
                touchHelper?.startDrag(viewHolder)
                // Starting a drag also moves the tip popup back onto its anchor.
                scrollHelper?.refreshPopup()
            }
        )
        viewBinding.outlineList.layoutManager =
            LinearLayoutManager(getFragment().requireContext())
        viewBinding.outlineList.adapter = adapter
        // The drag callback fires on each move: it re-anchors the tip and marks the outline as
        // changed.
        touchHelper = ItemTouchHelper(
            OutlineDragCallback(adapter) {
                scrollHelper?.refreshPopup()
                dirty = true
            }
        ).also { it.attachToRecyclerView(viewBinding.outlineList) }
        scrollHelper?.refreshPopup()
        // Opens the template sheet (OutlineClickListener action 4).
        viewBinding.btnChangeTemplate.setOnClickListener(OutlineClickListener(this, 4))
        viewBinding.btnEditCancel.setOnClickListener {
            hideKeyboardAndReset()
        }
        viewBinding.btnEditSave.setOnClickListener {
            saveOutline(collectOutlineItems()); hideKeyboardAndReset()
        }
        // With the item animator removed, submitList changes appear at once, without item
        // animations.
        viewBinding.rvTemplatePreview.itemAnimator = null
        viewBinding.rvTemplatePreview.layoutManager =
            LinearLayoutManager(getFragment().requireContext(), RecyclerView.HORIZONTAL, false)
        viewBinding.rvTemplatePreview.adapter = previewAdapter
        viewBinding.rvTemplatePreview.addItemDecoration(TemplatePreviewDecoration())
        viewBinding.ivTemplateArrow.setOnClickListener {
            // This flip overrides the value applyOutline took from the template type.
            isImageOutline = !isImageOutline
            updateTemplatePreview()
        }
        viewBinding.ivBack.setOnClickListener {
            // With unsaved changes, the dialog's confirm action saves and then leaves. Its cancel
            // action leaves without saving, and close keeps the page open.
            if (dirty) {
                DefaultDialogBinder(
                    "是否保存当前大纲？",
                    "1.本次修改将立即保存为新大纲",
                    "2.保存后再生成PPT，内容将同步",
                    "保存并退出",
                    "放弃修改",
                    "取消",
                    useConfirmButtonStyle = true,
                    onCancel = {
                        (viewModel as SlidesDocViewModel).controller.requestEnterPpt(currentOutline, isImageOutline)
                    },
                    onConfirm = {
                        val outline = collectOutlineItems()
                        saveOutline(outline)
                        (viewModel as SlidesDocViewModel).controller.requestEnterPpt(
                            currentOutline,
                            isImageOutline
                        )
                    },
                    onClose = {}
                ).show(getFragment().requireActivity())
                return@setOnClickListener
            }
            // With no unsaved changes, the back button ends the whole activity instead of popping
            // the navigation stack.
            getFragment().requireActivity().finish()
        }
        viewBinding.btnGenerate.setOnClickListener {
            val controller = (viewModel as SlidesDocViewModel).controller
            // The card's own outline id is preferred. A blank one falls back to the page argument,
            // so a card found by its card id still yields an outline id.
            val targetOutlineId = findCardById(outlineId, controller.state.value.messages)?.outline?.outlineId.orEmpty().ifBlank { outlineId }
            // A clean outline, or one with no usable id, goes straight to generation, which then
            // checks readiness and ids itself.
            if (!dirty || targetOutlineId.isBlank()) {
                controller.generatePpt(currentOutline)
                return@setOnClickListener
            }
            // An unsaved reorder is saved first, and the PPT is generated once the save is done.
            val request = SaveOutline(targetOutlineId, collectOutlineItems())
            CoroutineLauncher.launch(getFragment().viewLifecycleOwner.lifecycleScope) {
                controller.sender.handleAction(request, controller.state.value)
                controller.generatePpt(currentOutline)
            }
        }
        viewBinding.ivCopy.setOnClickListener {
            (viewModel as SlidesDocViewModel).controller.copyOutline(collectOutlineItems())
        }
        viewBinding.ivShare.setOnClickListener {
            (viewModel as SlidesDocViewModel).controller.shareOutline(collectOutlineItems())
        }
        // The listener returns the insets unconsumed, so child views still receive them. For
        // example, when an 840px keyboard opens, the first branch updates with the old margin. The
        // second then stores 840 and updates again.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            if (imeVisible != keyboardVisible) {
                keyboardVisible = imeVisible
                updateBottomMargin()
            }
            // When the keyboard hides, the height is 0, so bottomMarginPx keeps its last value.
            // keyboardVisible then keeps the margin at 0.
            if (imeHeight > 0 && imeHeight != bottomMarginPx) {
                bottomMarginPx = imeHeight
                updateBottomMargin()
            }
            insets
        }
        // This asks for insets at once, so the keyboard state is known before the first edit.
        ViewCompat.requestApplyInsets(viewBinding.root)
        // Starting outside edit mode shows the default panel and refreshes the template preview.
        setEditMode(false)
        val cachedTemplate =
            AiPptDefaultTemplateManager.cachedTemplate?.let<PptTemplate, SlidesTemplate> { value ->
                SlidesMapper.toTemplateInfo(
                    value
                )
            }
        when {
            // When a default template is cached and no outline is chosen yet, the cached template
            // is applied. An outline already chosen is only shown again.
            cachedTemplate != null -> {
                if (currentOutline == null) {
                    applyOutline(cachedTemplate)
                } else {
                    showOutline(currentOutline)
                }
            }

            else -> {
                // On a cache miss, the default template is loaded in the view's lifecycle scope. A
                // null result leaves the preview unchanged.
                CoroutineLauncher.launch(getFragment().viewLifecycleOwner.lifecycleScope) {
                    AiPptDefaultTemplateManager.loadDefaultTemplate(AiPptRemoteRepository).await()?.also { template ->
                        applyOutline(SlidesMapper.toTemplateInfo(template))
                    }
                }
            }
        }
        // collectLatest drops work on a hand-off as soon as a newer one arrives. Null values are
        // skipped.
        CoroutineLauncher.launch(getFragment().viewLifecycleOwner.lifecycleScope) {
            (viewModel as SlidesDocViewModel).controller.documentState.handoffState.collectLatest { handoffInfo ->
                if (handoffInfo == null) {
                    return@collectLatest
                }
                (viewModel as SlidesDocViewModel).controller.consumeHandoffInfo(handoffInfo)
            }
        }
    }

    /**
     * Leaves edit mode: it clears the draft and the selection (-1 means no row) and rebinds every
     * row. Because isEditing is now false, the margin goes back to 0.
     */
    fun hideKeyboardAndReset() {
        val imm =
            getFragment().requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(viewBinding.root.windowToken, 0)
        adapter.selectedIndex = -1
        adapter.draftTitle = ""
        adapter.draftPoints = ""
        adapter.notifyItemRangeChanged(0, adapter.pages.size)
        setEditMode(false)
        updateBottomMargin()
    }

    /**
     * Swaps the default and edit bottom panels. The template preview is refreshed only when
     * leaving edit mode.
     */
    fun setEditMode(_isEditing: Boolean) {
        isEditing = _isEditing
        viewBinding.defaultBottomPanel.visibility =
            if (_isEditing) View.GONE else View.VISIBLE
        viewBinding.editBottomPanel.visibility =
            if (_isEditing) View.VISIBLE else View.GONE
        if (!_isEditing) {
            updateTemplatePreview()
        }
    }

    /**
     * The tip is dismissed before the base class tears down, and it is dropped so that later
     * refreshPopup calls do nothing.
     */
    override fun onDestroy2(owner: LifecycleOwner) {
        scrollHelper?.dismissTip()
        scrollHelper = null
        super.onDestroy2(owner)
    }

    /**
     * Makes this template the current one and takes its name as outlineTitle. isImageOutline comes
     * from its type, compared with "IMAGE" ignoring case.
     */
    fun applyOutline(template: SlidesTemplate) {
        currentOutline = template
        outlineTitle = template.name
        isImageOutline = template.type.equals("IMAGE", ignoreCase = true)
        showOutline(template)
    }

    /**
     * A null outline, or any type other than "IMAGE", gives an empty preview list and hides the
     * arrow, because a null type never equals "IMAGE".
     */
    fun showOutline(outline: SlidesTemplate?) {
        isArrowExpanded = outline?.type.equals("IMAGE", ignoreCase = true)
        previewAdapter.submitList(if (isArrowExpanded) listOfNotNull(outline) else emptyList())
        updateTemplatePreview()
    }

    /**
     * The arrow appears when isArrowExpanded is true. The preview group also needs isImageOutline,
     * so an image template that the arrow has collapsed shows only the arrow, with the up icon.
     */
    fun updateTemplatePreview() {
        viewBinding.ivTemplateArrow.visibility =
            if (isArrowExpanded) View.VISIBLE else View.GONE
        viewBinding.templatePreviewGroup.visibility =
            if (isArrowExpanded && isImageOutline) View.VISIBLE else View.GONE
        viewBinding.ivTemplateArrow.setImageResource(
            if (isImageOutline) R.drawable.ic_arrow_down_unselect else R.drawable.ic_arrow_up_unselect
        )
    }

    /**
     * The adapter's pages are the source once loaded; otherwise the pages of the matching card, or
     * of a default SlidesOutline, are used. An open draft then replaces its row. For example, with
     * 3 pages and a draft at index 1, row 1 is swapped, while a draft at index 5 is ignored.
     */
    fun collectOutlineItems(): List<SlidesOutlinePage> {
        val current = when {
            adapter.pages.isNotEmpty() -> adapter.pages.toMutableList()
            else -> (findCardById(outlineId, viewModel!!.controller.documentState.state.value.messages)
                ?.outline ?: SlidesOutline()).pages.toMutableList()
        }
        adapter.buildEditResult()?.let { (index, item) ->
            if (index in current.indices) {
                current[index] = item
            }
        }
        return current
    }

    /**
     * Ids are resolved as in generate: the card's outline id first, then the page argument. When
     * both are blank, a "not ready" toast is shown and nothing is sent.
     */
    fun saveOutline(outlineItems: List<SlidesOutlinePage>) {
        val outline = findCardById(outlineId, viewModel!!.controller.documentState.state.value.messages)
            ?.outline ?: SlidesOutline()
        val targetOutlineId = outline.outlineId.ifBlank { outlineId }
        if (targetOutlineId.isBlank()) {
            ToastUtils2.showResource(R.string.slides_outline_not_ready)
            return
        }
        viewModel!!.controller.saveOutline(
            SaveOutline(targetOutlineId, outlineItems)
        )
    }

    /**
     * The margin equals the stored IME height only while editing with the keyboard open; otherwise
     * it is 0. Assigning layoutParams again makes the new margin apply.
     */
    fun updateBottomMargin() {
        val container = viewBinding.bottomContainer
        val params = container.layoutParams as ConstraintLayout.LayoutParams
        val target = if (isEditing && keyboardVisible) bottomMarginPx else 0
        params.bottomMargin = target
        container.layoutParams = params
    }

    // ── The outline page's requests to the slides store (SlidesDocViewModel.controller) ──

    /** The slides store of this page's view model (a SlidesDocViewModel). */
    internal val androidx.lifecycle.ViewModel.controller: ActionDispatcher2
        get() = (this as SlidesDocViewModel).controller

    /** The store whose foreground state holds the document's cards. */
    internal val ActionDispatcher2.documentState: ActionDispatcher2 get() = this

    /**
     * Generates the PPT from this page's outline with [template]: a busy store only shows the
     * busy notice; an outline that is missing or not finished shows "not ready". After the
     * request the page is left.
     */
    internal fun ActionDispatcher2.generatePpt(template: SlidesTemplate?) {
        // A busy store stops generation before any id checks, so nothing is dispatched and the
        // page stays open.
        if (state.value.isBusy) {
            ClawPptHelper.showSlidesBusy("outline_page")
            return
        }
        val card = findCardById(outlineId, state.value.messages)
        val effectiveId = card?.outline?.outlineId.orEmpty().ifBlank { outlineId }
        // Readiness is checked only when a card was found. With no card, a non-blank outlineId is
        // enough to continue.
        if (effectiveId.isBlank() || (card != null && !card.outline.isReady())) {
            ToastUtils2.showResource(R.string.slides_outline_not_ready)
            return
        }
        // With no template, or a template with a blank templateId, outlineTitle is sent as the
        // template id.
        dispatch(
            OpenCardEvent(
                outlineId = effectiveId,
                templateId = template?.templateId.orEmpty().ifBlank { outlineTitle },
                origin = outlineOrigin(),
                trigger = "outline_create",
            )
        )
        // The page is left right after dispatching, without waiting for the store's reply.
        leaveOutlinePage()
    }

    /** Saves edited outline pages: the store's sender submits them and reports OutlineUpdated. */
    internal fun ActionDispatcher2.saveOutline(request: SaveOutline) = dispatch(request)

    /**
     * The hand-offs the slides stream asks for (a [SlidesHandoff] the store passes out with its
     * UI effects); the outline page hands each one on with [consumeHandoffInfo].
     */
    internal val ActionDispatcher2.handoffState: Flow<SlidesHandoff?>
        get() = events.filterIsInstance<SlidesHandoff>()

    /** Opens the slides chat that takes the conversation over, with the hand-off's text. */
    internal fun ActionDispatcher2.consumeHandoffInfo(info: SlidesHandoff) {
        SlidesChatLauncher.startChatWithHandoff(
            getFragment().requireContext(),
            sourceSessionId = state.value.sessionId,
            handoffContent = info.triggerContent,
            entrySource = "outline_page",
        )
    }

    /**
     * Leaves the outline page back to the PPT it belongs to (after the save dialog). The template
     * choice and the preview mode stay on this page; they apply when the PPT is generated from it.
     */
    @Suppress("UNUSED_PARAMETER")
    internal fun ActionDispatcher2.requestEnterPpt(template: SlidesTemplate?, isImageOutline: Boolean) {
        // The two parameters are not used; it always just leaves the page.
        leaveOutlinePage()
    }

    /** Copies the outline's pages as text to the clipboard. */
    internal fun ActionDispatcher2.copyOutline(pages: List<SlidesOutlinePage>) {
        val context = getFragment().requireContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        // Pages are joined by a blank line, each page formatted by PageTextFormatter. An empty
        // list copies empty text and still shows the copy toast.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("outline", pages.joinToString("\n\n") { PageTextFormatter(it) }))
        ToastUtils2.showResource(R.string.slides_copy)
    }

    /** Shares the outline's pages as plain text through the system share sheet. */
    internal fun ActionDispatcher2.shareOutline(pages: List<SlidesOutlinePage>) {
        // Unlike copying, sharing refuses an empty page list.
        if (pages.isEmpty()) {
            ToastUtils2.showResource(R.string.slides_outline_not_ready)
            return
        }
        val send = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(android.content.Intent.EXTRA_SUBJECT, outlineTitle)
            putExtra(android.content.Intent.EXTRA_TEXT, pages.joinToString("\n\n") { PageTextFormatter(it) })
        }
        // Any failure in startActivity, such as no app able to take the chooser, is caught and
        // shown as a share-failed toast.
        runCatching { getFragment().startActivity(android.content.Intent.createChooser(send, null)) }
            .onFailure { ToastUtils2.showResource(R.string.slides_share_failed) }
    }

    /** DOC_PAGE when the page was opened from the slides doc screen, else CHAT_PAGE. */
    private fun outlineOrigin(): ChatSheetType {
        // The origin depends only on the screen directly below this page in the navigation back
        // stack.
        val previous = getFragment().findNavController().previousBackStackEntry?.destination
        return if (previous?.id == R.id.slidesDocFragment) ChatSheetType.DOC_PAGE else ChatSheetType.CHAT_PAGE
    }

    /** Pops the outline page, or finishes the activity when nothing is left to pop. */
    private fun leaveOutlinePage() {
        // popBackStack returns false when nothing can be popped, and that case ends the activity.
        if (!getFragment().findNavController().popBackStack()) {
            getFragment().requireActivity().finish()
        }
    }

    companion object {
        /** The outline card of [outlineId] (its outline id or card id); null for a blank id or no match. */
        fun findCardById(outlineId: String, messages: List<CardBase>): OutlineCard? {
            // Cards are searched in message order, and the first OutlineCard whose outline id or
            // card id equals outlineId wins.
            if (outlineId.isBlank()) return null
            return messages.filterIsInstance<OutlineCard>()
                .firstOrNull { it.outline.outlineId == outlineId || it.id == outlineId }
        }

        /**
         * Draws the given pages off-screen into one tall bitmap, styled like the list but with no
         * editing controls.
         */
        fun renderOutlineBitmap(
            fragment: OutlineFragment,
            context: Context,
            items: List<SlidesOutlinePage>
        ): Bitmap {
            val listView = fragment.viewBinding.outlineList
            // Before the list has been laid out its width is 0, so the screen width is used
            // instead.
            val listWidth = listView.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
            val background = ContextCompat.getColor(context, R.color.color_f6f7fd)

            val container = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(background)
                // The list's padding is copied so that the image keeps the same insets as the
                // page.
                setPadding(
                    listView.paddingLeft,
                    listView.paddingTop,
                    listView.paddingRight,
                    listView.paddingBottom
                )
            }

            items.forEachIndexed { index, item ->
                val binding = OutlineItemBinding.inflate(
                    LayoutInflater.from(context),
                    container,
                    false
                )
                // Rows are numbered from 1, and blank points are dropped from each row's text.
                binding.tvIndex.text = (index + 1).toString()
                binding.tvTitle.text = item.title
                binding.tvPoints.text = item.points.filter { it.isNotBlank() }.joinToString("\n")
                binding.ivDrag.visibility = View.GONE
                binding.btnEdit.visibility = View.GONE
                binding.btnDelete.visibility = View.GONE
                binding.editArea.visibility = View.GONE

                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Rows after the first get a 12dp gap, which matches the spacing between list
                // items.
                if (index > 0) {
                    params.topMargin = CoroutineLauncher.dpToPx(12)
                }
                container.addView(binding.root, params)
            }

            val widthSpec = View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.EXACTLY)
            // An UNSPECIFIED height lets the container measure to the full height of all rows, not
            // the screen height.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            container.measure(widthSpec, heightSpec)
            container.layout(0, 0, container.measuredWidth, container.measuredHeight)

            // With no items the height is only the vertical padding. Bitmap.createBitmap throws
            // IllegalArgumentException when the width or height is 0.
            val bitmap = Bitmap.createBitmap(
                container.measuredWidth,
                container.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // The background is filled first, so any area the container does not paint still
            // matches the page color.
            canvas.drawColor(background)
            container.draw(canvas)
            return bitmap
        }
    }
}
