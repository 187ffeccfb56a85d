/*
 * Shows a generated presentation outline as a vertical list of editable pages plus an optional
 * template preview, and lets the user copy the artifact link, change template, edit pages and go
 * on to content generation. All wiring happens in onCreate2, which attaches adapters, reconciles
 * edit mode with the view model's legacy chat flag, and fills the list and template from the
 * shared PptState, sometimes after coroutines wait for a cached default template or prepare an
 * outline by id. The page being edited lives in the outline adapter's editIndex, editTitle,
 * editPoints and editHeight fields, while isLoading mirrors whether the edit panel is showing and
 * gates highlight scrolling and the keyboard margin. The companion draws pages into a bitmap off
 * screen and writes a saved outline back into the matching task item or chat reply held by the
 * view model.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage
import com.solrodor.kmzs.business.aippt.outline.OutlinePreviewLayoutManager
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch

/**
 * onCreate2 reads binding at once, so createBinding must have run first or the lateinit access
 * throws.
 */
class AiPptOutlinePreviewFragment :
    BaseFragmentBinder() {

    lateinit var binding: ActivityAipptOutlinePreviewBinding

    /**
     * Inflates without attaching to the container and stores the result in binding as a side
     * effect, so the returned ViewBinding and binding are the same object.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        ActivityAipptOutlinePreviewBinding.inflate(inflater, container, false).apply { binding = this }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        binding.ivClose.setReport {
            // Pops inclusively, so the preview destination itself is removed along with everything
            // above it.
            fragment.findNavController().popBackStack(R.id.aiPptPreviewFragment, true)
        }
        binding.ivCopy.setReport {
            // The link comes from the shared state's latest artifact; a null artifact, a null url
            // and a blank url all show the failure toast instead of copying.
            val url = PptState.latestArtifact?.url
            if (url.isNullOrBlank()) {
                toast("下载链接失效")
            } else {
                fragment.requireContext().copy(url)
                toast(R.string.toast_link_copied)
            }
        }
        binding.ivShare.setReport {
        }
        binding.rvOutlinePages.layoutManager = OutlinePreviewLayoutManager(this, fragment.requireContext())
        binding.rvOutlinePages.itemAnimator = null
        binding.rvOutlinePages.adapter = outlineAdapter
        // Editing is off while the view model's legacy chat is active, and the adapter is touched
        // only when this flag differs from its current one. Turning editing off also drops the
        // page being edited, then every row is rebound with the edit-state payload, e.g. 5 pages
        // gives notifyItemRangeChanged(0, 5, payload); the size check skips the notify on an empty
        // list.
        val editEnabled = !pptViewModel.legacyChatActive
        if (outlineAdapter.editEnabled != editEnabled) {
            outlineAdapter.editEnabled = editEnabled
            if (!editEnabled && outlineAdapter.editIndex != -1) {
                outlineAdapter.editIndex = -1
                outlineAdapter.editTitle = ""
                outlineAdapter.editPoints = ""
                outlineAdapter.editHeight = 0
            }
            if (outlineAdapter.pages.size > 0) {
                outlineAdapter.notifyItemRangeChanged(0, outlineAdapter.pages.size, "payload_edit_state")
            }
        }
        binding.rvOutlinePages.addItemDecoration(OutlineItemDecoration())
        binding.rvTemplatePreview.itemAnimator = null
        binding.rvTemplatePreview.layoutManager =
            LinearLayoutManager(fragment.requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvTemplatePreview.adapter = templateAdapter
        binding.rvTemplatePreview.addItemDecoration(TemplateItemDecoration())
        binding.btnTemplateChange.setReport {
            fragment.findNavController().popBackStack(R.id.aiPptTemplateFragment, true)
        }
        binding.ivTemplateArrow.setReport {
            // Only the expanded flag flips here; refreshTemplateVisibility derives both the
            // preview group and the arrow icon from it together with isTemplateVisible.
            isOutlineExpanded = !isOutlineExpanded
            refreshTemplateVisibility()
        }
        binding.btnEditCancel.setReport {
            // Cancel discards the edit by resetting the adapter's edit fields to their idle values
            // (-1, empty text, zero height) before leaving edit mode, whereas save leaves those
            // fields untouched.
            outlineAdapter.editIndex = -1
            outlineAdapter.editTitle = ""
            outlineAdapter.editPoints = ""
            outlineAdapter.editHeight = 0
            setEditing(false)
        }
        binding.btnEditSave.setReport {
            setEditing(false)
        }
        binding.llGeneratePpt.setReport {
            // With the edit panel open, the save click runs first so edit mode closes before
            // navigating; each navigation passes a freshly generated page id.
            if (binding.editBottomPanel.visibility == View.VISIBLE) {
                binding.btnEditSave.performClick()
            }
            fragment.findNavController().navigate(
                AiPptOutlinePreviewFragmentDirections.actionAiPptOutlinePreviewToAiPptContentFragment(
                    entrySource = pageArguments.entrySource,
                    sourceId = pageArguments.sourceId,
                    from = getFromSource(),
                    pageId = CCT.generateRequestId()
                )
            )
        }
        // Any positive IME inset counts as a visible keyboard and is stored as the margin, e.g. a
        // 600 px keyboard gives bottomMarginPx 600; updateBottomMargin applies it only while
        // editing. The insets are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            isBottomVisible = imeBottom > 0
            bottomMarginPx = imeBottom
            updateBottomMargin()
            insets
        }
        setEditing(false)
        // A cached default template is shown at once and also seeds PptState.template when none is
        // chosen; otherwise a coroutine bound to the view lifecycle waits for the cache and does
        // the same, so a template already in PptState is never overwritten.
        if (AiPptDefaultTemplateManager.cachedTemplate != null) {
            if (PptState.template == null) {
                PptState.template = AiPptDefaultTemplateManager.cachedTemplate
            }
            showTemplate(PptState.template ?: AiPptDefaultTemplateManager.cachedTemplate)
        } else {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                AiPptDefaultTemplateManager.awaitCachedTemplate()
                if (PptState.template == null) {
                    PptState.template = AiPptDefaultTemplateManager.cachedTemplate
                }
                val selectedTemplate = PptState.template
                showTemplate(selectedTemplate ?: AiPptDefaultTemplateManager.cachedTemplate)
            }
        }
        Analytics.trackEventWithDefaults("outline_show", mapOf("from" to getFromSource()))

        refreshOutline()
        // Shows what is known right now; with nothing cached and nothing chosen this passes null,
        // which hides the template section until the coroutine above fills it.
        showTemplate(PptState.template ?: AiPptDefaultTemplateManager.cachedTemplate)

        // With an outline id in the arguments the view model prepares that outline and the list is
        // redrawn; until then refreshOutline shows no pages unless PptState already holds that
        // project.
        val outlineId = pageArguments.outlineId
        if (outlineId.isNotBlank()) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                pptViewModel.prepareOutline(outlineId, pageArguments.taskId)
                refreshOutline()
            }
        }

    }

    /**
     * True only while the edit panel is showing, as set by setEditing; the two fields below keep
     * the last keyboard state from the insets listener.
     */
    var isLoading = false
    var isBottomVisible = false
    var bottomMarginPx = 0

    var isPageListReady = false

    var isTemplateReady = false

    /** 模板预览是否展开 **/
    var isOutlineExpanded = true

    /** 是否可见模板 **/
    var isTemplateVisible = true

    /**
     * Read-only from outside; setScrollEnabled is the way to change it, so that disabling also
     * stops any scroll in flight.
     */
    var isScrollEnabled = true
        private set


    /** 大纲列表可用高度 **/
    val recyclerViewAvailableHeight: Int
        get() = (binding.rvOutlinePages.height - binding.rvOutlinePages.paddingTop - binding.rvOutlinePages.paddingBottom)
            .coerceAtLeast(0)

    /**
     * Built on first use. The two OutlineActionLambda values get this fragment with 0 and 1.
     * onCancel repeats the cancel button's reset, and onSubmit clicks the save button so both
     * paths share one handler.
     */
    val outlineAdapter: PptOutlineAdapter by lazy {
        PptOutlineAdapter(
            OutlineActionLambda(this, 0), OutlineActionLambda(this, 1),
            context = fragment.requireContext(), onCancel = { idx ->
                outlineAdapter.editIndex = -1
                outlineAdapter.editTitle = ""
                outlineAdapter.editPoints = ""
                outlineAdapter.editHeight = 0
                setEditing(false)
            }, onSubmit = { idx ->
                binding.btnEditSave.performClick()
            }, onPreSelected = { doScroll ->
                if (isLoading && outlineAdapter.editIndex != -1) {
                    // Only while editing with a page selected, the instant mode of
                    // scrollToHighlight pins that page to the top before the toggle is reported
                    // with the current edit index and page count.
                    scrollToHighlight(false)
                }
                binding.root.reportEvent(
                    "outline_toggle",
                    "expanded" to doScroll,
                    "page_index" to outlineAdapter.editIndex,
                    "page_count" to outlineAdapter.pages.size,
                    "from" to getFromSource(),
                )
            }
        )
    }

    private val templateAdapter by lazy {
        TemplateAdapter()
    }

    /**
     * Parsed from the fragment's arguments on every access, so reading it throws if the fragment
     * has no arguments.
     */
    val pageArguments get() = AiPptOutlinePreviewFragmentArgs.fromBundle(fragment.requireArguments())

    /**
     * A blank from argument falls back to talk_outline; fromSource exposes the same value to Java
     * callers under the name fromSourceValue.
     */
    fun getFromSource() =
        pageArguments.from.ifBlank { "talk_outline" }

    @get:JvmName("fromSourceValue")
    val fromSource: String get() = getFromSource()

    /** The outline store that saves edits and deletions. */
    val repo: AiPptRepository get() = pptViewModel.apiService

    /** Binds a saved outline to the chat row or task it came from (see [updateOutline]). */
    fun applyPreviewOutline(taskId: String, outline: PptOutline) = updateOutline(this, taskId, outline)

    /**
     * Cast on every access, so the base viewModel must be an AiPptViewModel or a
     * ClassCastException is thrown.
     */
    val pptViewModel get() = viewModel as AiPptViewModel

    fun hideKeyboard() {
        val imm =
            fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the activity's focused view when there is one and the root otherwise, then clears
        // that view's focus after hiding the keyboard.
        val view = fragment.requireActivity().currentFocus ?: binding.root
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    /** 展示编辑 **/
    fun setEditing(editing: Boolean) {
        // isLoading follows the editing state; leaving edit mode also refreshes the template
        // section.
        isLoading = editing
        binding.defaultBottomPanel.visibility = if (editing) View.GONE else View.VISIBLE
        binding.editBottomPanel.visibility = if (editing) View.VISIBLE else View.GONE
        if (!editing) {
            refreshTemplateVisibility()
        }
    }

    /** 展示大纲 **/
    fun refreshOutline() {
        val args = pageArguments
        val outline = PptState.outline
        // If the arguments name an outline that PptState does not hold, the list is emptied
        // instead of showing another project's pages, e.g. outlineId a with projectId b shows zero
        // pages. Pages are copied into the adapter's own list.
        val pages =
            if (args.outlineId.isNotBlank() && outline.projectId != args.outlineId) emptyList() else outline.pages.toList()
        outlineAdapter.pages.clear()
        outlineAdapter.pages.addAll(pages)
        outlineAdapter.notifyDataSetChanged()
        binding.btnPptPointer.text = outline.pointCost.toString()
    }

    /** 展示模板 **/
    fun showTemplate(template: PptTemplate?) {
        // Only templates of type IMAGE are previewed; a null template or any other type hides the
        // arrow and the preview and submits an empty list.
        isTemplateVisible = template?.type == "IMAGE"
        templateAdapter.submitList(if (isTemplateVisible) listOfNotNull(template) else emptyList())
        refreshTemplateVisibility()
    }

    fun refreshTemplateVisibility() {
        binding.ivTemplateArrow.isVisible = isTemplateVisible
        // The preview group needs both flags, while the arrow depends only on isTemplateVisible;
        // its icon points down while expanded.
        binding.templatePreviewGroup.isVisible = isTemplateVisible && isOutlineExpanded
        binding.ivTemplateArrow.setImageResource(
            if (isOutlineExpanded) R.drawable.ic_arrow_down_unselect
            else R.drawable.ic_arrow_up_unselect
        )
    }

    /**
     * Places the target row at the top edge, and does nothing if the layout manager is not a
     * LinearLayoutManager.
     */
    fun scrollToPosition(target: Int) {
        (binding.rvOutlinePages.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(target, 0)
    }

    fun setScrollEnabled(enabled: Boolean) {
        isScrollEnabled = enabled
        if (!enabled) {
            binding.rvOutlinePages.stopScroll()
        }
    }

    fun scrollToHighlight(smooth: Boolean) {
        val target = outlineAdapter.editIndex
        // Runs only while editing with a page selected. The work is posted to run after the
        // pending layout, and the index is checked again there against the current page count.
        if (!isLoading || target == -1) {
            return
        }
        binding.rvOutlinePages.post {
            val lm = binding.rvOutlinePages.layoutManager as? LinearLayoutManager ?: return@post
            if (target !in 0 until outlineAdapter.pages.size) {
                return@post
            }
            val recyclerHeight = binding.rvOutlinePages.height
            val targetView = lm.findViewByPosition(target)
            if (smooth) {
                val deltaY = if (targetView != null) {
                    // Scrolls just enough to bring the row's bottom to the visible limit above the
                    // keyboard margin and bottom padding, e.g. a row ending at 1500 in a 1600 px
                    // list with a 600 px margin and no padding scrolls 500 px down; a negative
                    // delta scrolls up.
                    targetView.top + targetView.height - (recyclerHeight - bottomMarginPx - binding.rvOutlinePages.paddingBottom)
                } else {
                    // When the row is not laid out, a 200 px row is assumed: for a 1000 px list
                    // the delta is 200 - (1000 - 700 - 200) = 100 px.
                    val viewHeight = 200
                    viewHeight - (recyclerHeight - (recyclerHeight * 0.7f).toInt() - viewHeight)
                }
                binding.rvOutlinePages.scrollBy(0, deltaY)
            } else {
                // Instant mode pins the row to the top, then a second post scrolls by paddingTop
                // once that jump is laid out.
                lm.scrollToPositionWithOffset(target, 0)
                binding.rvOutlinePages.post {
                    binding.rvOutlinePages.scrollBy(
                        0, binding.rvOutlinePages.paddingTop
                    )
                }
            }
        }
    }

    fun updateBottomMargin() {
        binding.bottomContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The container is lifted over the keyboard only while editing; in every other state
            // its bottom margin is zero.
            bottomMargin = if (isLoading && isBottomVisible) bottomMarginPx else 0
        }
    }

    companion object {
        /**
         * Builds a detached vertical LinearLayout with the list's padding and width, falling back
         * to the screen width while the list is still unmeasured.
         */
        fun renderOutlineBitmap(
            fragment: AiPptOutlinePreviewFragment,
            context: Context,
            pages: List<PptOutlinePage>
        ): android.graphics.Bitmap {
            val width = fragment.binding.rvOutlinePages.width.takeIf { it > 0 }
                ?: context.resources.displayMetrics.widthPixels
            val backgroundColor =
                ContextCompat.getColor(context, R.color.color_f6f7fd)
            val container = android.widget.LinearLayout(context).apply {
                orientation = android.widget.LinearLayout.VERTICAL
                setBackgroundColor(backgroundColor)
                setPadding(
                    fragment.binding.rvOutlinePages.paddingLeft,
                    fragment.binding.rvOutlinePages.paddingTop,
                    fragment.binding.rvOutlinePages.paddingRight,
                    fragment.binding.rvOutlinePages.paddingBottom
                )
            }

            pages.forEachIndexed { index, page ->
                // 复用大纲页面的 item 布局
                val itemBinding = AiPptOutlineFilerBinding.inflate(
                    LayoutInflater.from(context), container, false
                )
                // Numbering starts at 1, e.g. the third page shows 3.
                itemBinding.tvSequence.text = (index + 1).toString()

                itemBinding.tvPageTitle.text = page.title
                // Blank points are dropped and the rest are joined one per line.
                itemBinding.tvPointsSummary.text =
                    page.points.filter { it.isNotBlank() }.joinToString(separator = "\n")
                // 截图中不显示这些控件
                itemBinding.ivEdit.visibility = View.GONE
                itemBinding.ivDelete.visibility = View.GONE
                itemBinding.svPointsEditor.visibility = View.GONE

                itemBinding.root.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Each row after the first gets a 24 dp gap above it.
                    if (index != 0) {
                        topMargin = 24.dp
                    }
                }
                container.addView(itemBinding.root)
            }

            // Exact width with unspecified height lets the container grow to fit every page;
            // measure and layout must both run before draw. At 4 bytes per pixel, a 1080 by 5000
            // image takes about 21.6 MB.
            val widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(
                width, android.view.View.MeasureSpec.EXACTLY
            )
            val heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(
                0, android.view.View.MeasureSpec.UNSPECIFIED
            )
            container.measure(widthSpec, heightSpec)
            container.layout(
                0, 0, container.measuredWidth, container.measuredHeight
            )

            val bitmap = android.graphics.Bitmap.createBitmap(
                container.measuredWidth, container.measuredHeight, android.graphics.Bitmap.Config.ARGB_8888
            )
            val canvas = android.graphics.Canvas(bitmap).apply {
                // The background is painted on the canvas as well as on the container.
                drawColor(backgroundColor)
            }
            container.draw(canvas)

            return bitmap
        }

        /**
         * For TASK entries the outline's projectId is bound onto the matching task item and the
         * method returns; for any other entry it updates the chat reply whose outline projectId
         * equals the outlineId argument.
         */
        fun updateOutline(fragment: AiPptOutlinePreviewFragment, outlineId: String, outline: PptOutline) {
            if (fragment.pageArguments.entrySource == "TASK") {
                val taskId = fragment.pageArguments.taskId
                if (taskId.isBlank()) {
                    return
                }
                val outlineId = outline.projectId
                if (taskId.isBlank() || outlineId.isBlank()) {
                    return
                }
                val vm = fragment.pptViewModel
                // Looks up the task item with the argument's task id; an item that already holds
                // the project id is left as is, and the replacement is keyed by the item content's
                // task id.
                val item = vm.uiState.items.value.asSequence().mapNotNull { it as? PptTaskItem }
                    .find { it.task.taskId == taskId }
                val oldOutlineId = item?.task?.outlineId
                val alreadyBound = oldOutlineId == outlineId
                if (item != null && !alreadyBound) {
                    vm.replaceItem(
                        item.content.taskId, item.copy(
                            task = item.task.copy(outlineId = outlineId)
                        )
                    )
                }
                if (!alreadyBound) {
                    PptTaskPoller.launchWithTag("updateTaskOutlineId taskId=$taskId") {

                    }
                }
                return
            }
            val genTalkId = outlineId
            if (genTalkId.isBlank() || outline.projectId.isBlank()) {
                return
            }
            val vm = fragment.pptViewModel
            val uiState = vm.uiState
            val replyItem =
                uiState.items.value.asSequence().filterIsInstance<AiReply>().find { it.outline?.projectId == genTalkId }
            if (replyItem == null) {
                LogHelper.w("AiPptModel", "updateReplyOutline: AiReply not found for oldOutlineId=$genTalkId")
                return
            }

            // Works on a copy. A cost of zero or less takes the reply's previous cost, or 0 when
            // it has none, e.g. 0 with a previous 30 becomes 30; the markdown is then rebuilt from
            // the pages.
            val updatedOutline = outline.copy()
            if (updatedOutline.pointCost <= 0) {
                updatedOutline.pointCost = replyItem.outline?.pointCost ?: 0L
            }
            updatedOutline.markdown = updatedOutline.renderMarkdown()
            val content = replyItem.content
            // The reply content gets its own copy with a fresh mutable page list and phase 3, and
            // the item is replaced by one with the new outline and its revision raised by one.
            content.outline = updatedOutline.copy(pages = updatedOutline.pages.toMutableList())
            content.phase = 3
            vm.replaceItem(
                content.taskId,
                replyItem.copy(
                    outline = updatedOutline,
                    revision = replyItem.revision + 1
                )
            )
            // The cost is posted to progress only when it is positive.
            if (updatedOutline.pointCost > 0) {
                uiState.progress.post(updatedOutline.pointCost)
            }
            val taskId = content.taskId
            PptTaskPoller.launchWithTag("updateReplyOutline cctId=$taskId") {

            }

        }
    }
}
