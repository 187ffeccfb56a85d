/*
 * Renders timeline items into a LinearLayoutCompat, reusing each existing child by position when
 * its kind tag matches, replacing it when the kind differs, and trimming extra children from the
 * end. Text items rebuild their markdown children only when the text, the child count or the
 * table/plain layout shape has changed. Tool cards can render their child items recursively into a
 * nested container and share one box-index map, so subtask numbers stay consistent. Views keep
 * per-item state in tags: a kind string for reuse, a key string for click callbacks, and a boxed
 * flag that silences panel clicks. Children tagged "loading" have their animation paused and reset
 * before removal.
 */
package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.session.AppHorizontalScrollView
import io.noties.markwon.ext.latex.JLatexMathBlock
import org.commonmark.ext.gfm.tables.TableBlock

/**
 * Lightweight View renderer for Claw conversation timeline messages.
 */
object ClawTimelineViews {
    /**
     * Tag key for a child's kind string, such as "process", "text", "tool", "thinking" or
     * "loading". findReusableView and stopLoadingAnimation compare against it.
     */
    @JvmField
    val moduleNameTagId = R.id.tvModuleName
    /**
     * Tag key for the id string a card hands to click callbacks: the tool's partId or the thinking
     * item's itemId. It is read when the click happens, not when the listener is created.
     */
    @JvmField
    val thinkStateTagId = R.id.tvThinkState
    /**
     * On a text container, this tag holds the raw text of the last rebuild, so the rebuild check
     * can detect changed text.
     */
    @JvmField
    val textViewTagId = R.id.textView
    /**
     * Holds the tool item's boxed flag. When it is true, dispatchThinkState ignores panel clicks.
     */
    @JvmField
    val actionTagId = R.id.tvAction

    /**
     * Binds items onto container's children in order. Each visible item ends at the same index as
     * its child view, so repeated calls with growing lists mostly update views in place. Nested
     * calls come from tool cards, with nested set to true and the parent's box-index map passed
     * down.
     */
    @JvmStatic
    fun render(
        container: LinearLayoutCompat,
        items: List<ClawTimelineItem>,
        streaming: Boolean,
        onToggleTool: (String) -> Unit,
        onToggleThink: (String) -> Unit,
        onToggleProcess: () -> Unit = {},
        onOpenWebUrls: (String) -> Unit = {},
        onOpenThinkText: (String) -> Unit = {},
        onTextLongPress: ((View, ClawTimelineItem, ClawTimelineItem.Text) -> Unit)? = null,
        nested: Boolean = false,
        boxIndexes: Map<String, Int>? = null
    ) {
        val inflater = LayoutInflater.from(container.context)
        // Only the first ProcessHeader in the list controls collapsing.
        val processHeader = items.filterIsInstance<ClawTimelineItem.ProcessHeader>().firstOrNull()
        // Example: items [ProcessHeader(shown, not expanded), Tool(inProcess), Text, TurnState]
        // become the visible list [ProcessHeader, Text]. The header itself always stays visible.
        val collapseProcess = processHeader != null && processHeader.shown && !processHeader.expanded
        val visibleItems = items.filter { item ->
            when {
                item is ClawTimelineItem.TurnState -> false
                item is ClawTimelineItem.ProcessHeader -> true
                collapseProcess && item.inProcess -> false
                else -> true
            }
        }
        // When the caller supplies no map, one is built here from the full list, including hidden
        // items, so the indexes do not depend on collapse state.
        val boxIndexMap: Map<String, Int> = boxIndexes
            ?: LinkedHashMap<String, Int>().also { ToolLabels.assignBoxIndexes(it, items) }

        // Children are trimmed from the end before binding, so positions 0 until visibleItems.size
        // line up with items. Each removed child has its loading animation stopped first.
        while (container.childCount > visibleItems.size) {
            stopLoadingAnimation(container.getChildAt(container.childCount - 1))
            container.removeViewAt(container.childCount - 1)
        }

        visibleItems.forEachIndexed { index, item ->
            val isLastVisibleItem = nested && index == visibleItems.lastIndex
            when (item) {
                is ClawTimelineItem.ProcessHeader -> {
                    // If the child at this index is missing or has another kind, it is swapped for
                    // a fresh view at the same position.
                    val view = findReusableView(container, index, "process")
                        ?: replaceChildAt(container, index, TimelineProcessFactory(inflater, container))
                    val binding = LayoutClawTimelineProcessBinding.bind(view)
                    binding.clHeader.isVisible = item.shown
                    binding.clHeader.setDebouncedClickListener { onToggleProcess() }
                    binding.ivProcessIcon.isVisible = !item.finished
                    // An unfinished header shows a count built from featureCount. A finished one
                    // shows "interrupted", "failed", or "done" for any other outcome.
                    binding.tvProcessCount.text = when {
                        !item.finished -> getFormattedString(R.string.str_claw_process_count, item.featureCount)
                        item.outcome == ClawTimelineItem.TurnOutcome.INTERRUPTED -> getString3(R.string.str_claw_process_interrupted)
                        item.outcome == ClawTimelineItem.TurnOutcome.FAILED -> getString3(R.string.str_claw_process_failed)
                        else -> getString3(R.string.str_claw_process_done)
                    }
                    binding.ivProcessChevron.setImageResource(
                        if (item.expanded) R.drawable.ic_claw_chevron_down else R.drawable.ic_claw_chevron_right
                    )
                }
                is ClawTimelineItem.Text -> {
                    val view = findReusableView(container, index, "text")
                        ?: replaceChildAt(container, index, TimelineTextViewFactory(inflater, container))
                    // The cast assumes every "text" child is a LinearLayoutCompat that holds one
                    // child per markdown node.
                    val rootLayout = ItemViewBinding(view as LinearLayoutCompat, view, 10)
                    setBottomMarginDp(view, nested, isLastVisibleItem, 12)
                    // The copy is taken once, so the rebuild check and the binding loop below see
                    // the same node list.
                    val nodeViews = ArrayList(item.nodeViews)
                    // A rebuild is needed when the text differs from the tag, when the child count
                    // differs from the node count, or when any child's horizontal-scroller type
                    // disagrees with whether its node is a TableBlock or JLatexMathBlock.
                    val needsRebuild = view.getTag(textViewTagId) != item.text
                        || view.childCount != nodeViews.size
                        || nodeViews.indices.any { childIndex ->
                            val child = view.getChildAt(childIndex)
                            val shouldBeTable = nodeViews[childIndex].node.let {
                                it is TableBlock || it is JLatexMathBlock
                            }
                            (child is AppHorizontalScrollView) != shouldBeTable
                        }
                    // Even without a rebuild, the long-press handler is rebound, so it uses this
                    // call's callback and item.
                    if (!needsRebuild) {
                        enableTextSelection(view, item, onTextLongPress)
                        return@forEachIndexed
                    }
                    // The tag is recorded before the content is rebuilt, so the next call compares
                    // against this text.
                    view.setTag(textViewTagId, item.text)
                    // Without parsed nodes, the whole text goes into a single plain markdown
                    // child. Blank text leaves the container empty.
                    if (nodeViews.isEmpty()) {
                        val text = item.text
                        if (text.isBlank()) {
                            view.removeAllViews()
                        } else {
                            var currentTextView = view.getChildAt(0)?.findViewById<AppCompatTextView>(R.id.textView)
                            // The existing child is reused only when it is the sole child and its
                            // text view is not inside a horizontal scroller. Otherwise the
                            // container is cleared and a fresh markdown_text_layout is inflated.
                            if (currentTextView == null || view.childCount != 1 || currentTextView.parent is AppHorizontalScrollView) {
                                view.removeAllViews()
                                val child = LayoutInflater.from(view.context)
                                    .inflate(R.layout.markdown_text_layout, view, false)
                                view.addView(child)
                                currentTextView = child.findViewById(R.id.textView)
                            }
                            currentTextView?.let { textView ->
                                applyMarkdownTextStyle(textView, nested)
                                // Here Markwon parses the raw string, unlike the node path below,
                                // which sets already-parsed spans.
                                MarkdownUtils.defaultMarkwon.setMarkdown(textView, text)
                                enableTextSelection(view, item, onTextLongPress)
                            }
                        }
                    } else {
                        // Surplus trailing children are dropped first, so child positions match
                        // node positions for the loop below.
                        while (view.childCount > nodeViews.size) {
                            view.removeViewAt(view.childCount - 1)
                        }
                        val childInflater = LayoutInflater.from(view.context)
                        nodeViews.forEachIndexed { childIndex, textNodeView ->
                            val isTableNode = textNodeView.node is TableBlock || textNodeView.node is JLatexMathBlock
                            var child = view.getChildAt(childIndex)
                            val isTableChild = child is AppHorizontalScrollView
                            // A child is inflated when none exists or when its shape mismatches,
                            // for example a table node over a plain text child. Example: nodes
                            // [paragraph, table] over children [text, text] replace child 1 with a
                            // table layout and always fill it. Child 0 is refilled only if its
                            // node is flagged as changed.
                            val currentTextView: AppCompatTextView? = if (child == null || isTableChild != isTableNode) {
                                if (child != null) view.removeViewAt(childIndex)
                                child = childInflater.inflate(
                                    if (isTableNode) R.layout.markdown_table_layout else R.layout.markdown_text_layout,
                                    view,
                                    false
                                )
                                view.addView(child, childIndex)
                                child.findViewById(R.id.textView)
                            } else {
                                // A null text view here means the matching child is left
                                // untouched. This keeps unchanged nodes from being re-rendered on
                                // every call.
                                if (textNodeView.isChange) child.findViewById(R.id.textView) else null
                            }
                            currentTextView?.let { textView ->
                                applyMarkdownTextStyle(textView, nested)
                                // The node's precomputed spanned content is set directly, without
                                // parsing again.
                                MarkdownUtils.defaultMarkwon.setParsedMarkdown(textView, textNodeView.spanned)
                            }
                        }
                        enableTextSelection(view, item, onTextLongPress)
                    }
                }
                is ClawTimelineItem.Tool -> {
                    val view = findReusableView(container, index, "tool")
                        ?: replaceChildAt(container, index) {
                            // A new tool card: a header tap toggles the tool whose key the card's
                            // tag holds (set below on every bind).
                            val card = LayoutClawToolCardBinding.inflate(inflater, container, false)
                            card.root.setTag(moduleNameTagId, "tool")
                            card.headerView.setDebouncedClickListener {
                                (card.root.getTag(thinkStateTagId) as? String)?.let(onToggleTool)
                            }
                            card.root
                        }
                    // The view is rebound on every call. Listeners and tags below are reset even
                    // on reused cards.
                    val binding = LayoutClawToolCardBinding.bind(view)
                    binding.headerView.isVisible = true
                    // This key is what the header listener, set when the card is created, passes
                    // to onToggleTool.
                    binding.root.setTag(thinkStateTagId, item.partId)
                    binding.root.setTag(actionTagId, item.boxed)
                    // Taps on the panel or its text send partId to onOpenWebUrls through
                    // dispatchThinkState, except on boxed cards.
                    binding.listView.setDebouncedClickListener {
                        dispatchThinkState(binding.root, onOpenWebUrls)
                    }
                    binding.metaView.setDebouncedClickListener {
                        dispatchThinkState(binding.root, onOpenWebUrls)
                    }
                    // Shimmer needs both a RUNNING status and an active stream. A tool still
                    // marked RUNNING after streaming stops shows a static label.
                    val running = item.status == ClawTimelineItem.Tool.Status.RUNNING && streaming
                    val textBlocks = ToolResultFormatter.buildItemBlocks(item)
                    // Each block becomes text, empty results are dropped, and the rest are joined
                    // with blank lines. Example: blocks giving "a", "" and "b" produce "a\n\nb".
                    val text = ToolResultFormatter.buildItemBlocks(item)
                        .map { b ->
                            ToolResultFormatter.blockToText(b)
                        }
                        .filter { it.isNotEmpty() }
                        .joinToString("\n\n")
                    // Either formatted output or child items counts as expandable content. That
                    // decides the chevron's visibility and whether the header can be clicked.
                    val hasLog = text.isNotBlank() || item.children.isNotEmpty()

                    binding.statusView.isVisible = true
                    val hasError = item.status == ClawTimelineItem.Tool.Status.ERROR
                    // An error status always shows the error icon. Otherwise the icon comes from
                    // the key resolved from nameKey, toolName and action, and unlisted keys get
                    // the generic icon.
                    binding.statusView.setImageResource(
                        when {
                            hasError -> R.drawable.icon_claw_step_error_img
                            else -> when (
                                val toolKey = ToolLabels.resolveToolKey(item.nameKey, item.toolName, item.action)
                            ) {
                                "exec" -> R.drawable.ic_claw_tool_exec
                                "web_search", "web_fetch", "browser", "browser_use" -> R.drawable.ic_claw_tool_web
                                "image_generate" -> R.drawable.ic_claw_tool_image
                                "video_generate" -> R.drawable.ic_claw_tool_video
                                "apply_patch" -> R.drawable.ic_claw_tool_patch
                                "read", "write", "edit", "glob", "grep" -> R.drawable.ic_claw_tool_file
                                "subagents", "subagents_cancel" -> R.drawable.ic_claw_tool_subagents
                                "agent", "agents_wait" -> R.drawable.ic_claw_tool_agent
                                "process" -> R.drawable.ic_claw_tool_process
                                "cron", "cron_list", "cron_run", "cron_use", "cron_update", "cron_remove" ->
                                    R.drawable.ic_claw_tool_cron
                                "goal" -> R.drawable.ic_claw_tool_goal
                                "memory_search", "memory_get" -> R.drawable.ic_claw_tool_memory
                                "skill" -> R.drawable.ic_claw_tool_skill
                                "session_status" -> R.drawable.ic_claw_tool_session_status
                                "sessions_view" -> R.drawable.ic_claw_tool_sessions_view
                                "tool_search" -> R.drawable.ic_claw_tool_generic
                                else -> R.drawable.ic_claw_tool_generic
                            }
                        }
                    )
                    if (item.boxed) {
                        // A partId missing from the map falls back to index 1.
                        val index = boxIndexMap[item.partId] ?: 1
                        val toolLabel = ToolLabels.truncateTitle(item.abstractName)
                        // An empty truncated abstractName gives an index-only subtask title.
                        // Otherwise the index is combined with the status label.
                        binding.footerView.text = if (toolLabel.isEmpty()) {
                            getFormattedString(R.string.str_claw_subtask_index, index)
                        } else {
                            getFormattedString(
                                R.string.str_claw_subtask_title,
                                index,
                                ToolLabels.buildStatusLabel(item.nameKey, item.toolName, item.status, item.abstractName, item.action)
                            )
                        }
                        binding.footerView.setTypeface(null, Typeface.BOLD)
                    } else {
                        binding.footerView.text = ToolLabels.buildStatusLabel(item.nameKey, item.toolName, item.status, item.abstractName, item.action)
                        binding.footerView.setTypeface(null, Typeface.NORMAL)
                    }
                    // The error color wins over the boxed color, and unboxed cards without errors
                    // use grey.
                    binding.footerView.setTextColor(
                        getColorStateList(
                            when {
                                hasError -> R.color.color_f28c8c
                                item.boxed -> R.color.color_000000
                                else -> R.color.color_FF999999
                            }
                        )
                    )
                    if (running) binding.footerView.startShimmer() else binding.footerView.stopShimmer()

                    // Error state and expanded state together pick one of four chevrons. The
                    // chevron is hidden when there is nothing to expand.
                    binding.iconView.isVisible = hasLog
                    binding.iconView.setImageResource(
                        when {
                            hasError && item.expanded -> R.drawable.ic_claw_chevron_down_error
                            hasError -> R.drawable.ic_claw_chevron_right_error
                            item.expanded -> R.drawable.ic_claw_chevron_down
                            else -> R.drawable.ic_claw_chevron_right
                        }
                    )

                    // Without content, the header ignores taps, so onToggleTool cannot fire for an
                    // empty card.
                    binding.headerView.isClickable = hasLog
                    binding.headerView.isFocusable = hasLog
                    // Boxed cards get the card background and 8/10/8/8 dp padding. Unboxed cards
                    // clear both, so a reused view does not keep a previous boxed look.
                    if (item.boxed) {
                        binding.root.setBackgroundResource(R.drawable.shape_claw_agent_card)
                        binding.root.setPadding(
                            8.dpToPx(),
                            10.dpToPx(),
                            8.dpToPx(),
                            8.dpToPx()
                        )
                    } else {
                        binding.root.background = null
                        binding.root.setPadding(0, 0, 0, 0)
                    }
                    setBottomMarginDp(binding.root, nested, isLastVisibleItem, 10)
                    // The panel shows only when the card is expanded and the formatted text is not
                    // blank. Children are handled separately below.
                    val showText = item.expanded && text.isNotBlank()
                    binding.listView.isVisible = showText
                    setTopMarginDp(binding.listView, showText)
                    binding.listView.setExpandMaxDp(true)
                    // Nested cards and boxed cards use the agent panel shapes. An error picks the
                    // error variant of whichever shape applies.
                    val panelStyle = nested || item.boxed
                    binding.listView.setBackgroundResource(
                        when {
                            hasError && panelStyle -> R.drawable.shape_claw_agent_expand_panel_error
                            hasError -> R.drawable.shape_claw_timeline_panel_error
                            panelStyle -> R.drawable.shape_claw_agent_expand_panel
                            else -> R.drawable.shape_claw_timeline_panel
                        }
                    )
                    // Called after the background changes, so an outline derived from the
                    // background is recomputed.
                    binding.listView.invalidateOutline()
                    binding.metaView.setTextColor(getColorStateList(R.color.color_FF999999))
                    // The tag caches the last rendered text. The colored diff is rebuilt only
                    // while visible and only when the text changed.
                    if (showText && binding.metaView.tag != text) {
                        binding.metaView.tag = text
                        binding.metaView.text = buildColoredDiff(binding.metaView.context, textBlocks)
                    }

                    val showChildren = item.expanded && item.children.isNotEmpty()
                    binding.extraView.isVisible = showChildren
                    setTopMarginDp(binding.extraView, showChildren)
                    // Children render into extraView with nested=true and the same box-index map,
                    // so subtask numbers continue across levels. onToggleProcess is left at its
                    // default there.
                    if (showChildren) {
                        render(
                            binding.extraView,
                            item.children,
                            streaming,
                            onToggleTool,
                            onToggleThink,
                            onOpenWebUrls = onOpenWebUrls,
                            onOpenThinkText = onOpenThinkText,
                            onTextLongPress = onTextLongPress,
                            nested = true,
                            boxIndexes = boxIndexMap,
                        )
                    } else {
                        // A collapsed card, or one without children, drops its nested views
                        // entirely.
                        binding.extraView.removeAllViews()
                    }
                }
                is ClawTimelineItem.Thinking -> {
                    val view = findReusableView(container, index, "thinking")
                        ?: replaceChildAt(container, index) {
                            // The factory callbacks receive the item and forward its itemId to
                            // onToggleThink or onOpenThinkText.
                            ThinkingItemFactory(inflater, container, { onToggleThink(it.itemId) }, { onOpenThinkText(it.itemId) })()
                        }
                    val binding = LayoutClawTimelineThinkingBinding.bind(view)
                    binding.clHeader.isVisible = true
                    // The factory's header listener reads the item from the header's tag.
                    binding.clHeader.tag = item
                    // Panel taps send this itemId to onOpenThinkText through dispatchThinkState.
                    binding.root.setTag(thinkStateTagId, item.itemId)
                    val root = binding.root
                    // The last item of a nested list gets 0 bottom padding, and any other item
                    // gets 10 dp. setPadding runs only when the value changes.
                    val bottomPadding = if (nested && isLastVisibleItem) 0 else 10.dpToPx()
                    if (root.paddingBottom != bottomPadding) {
                        root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, bottomPadding)
                    }
                    binding.svThinkText.setDebouncedClickListener { dispatchThinkState(binding.root, onOpenThinkText) }
                    binding.tvThinkText.setDebouncedClickListener { dispatchThinkState(binding.root, onOpenThinkText) }
                    val failed = item.status == ClawTimelineItem.Thinking.Status.FAILED
                    // Shimmer needs RUNNING status during an active stream, the same rule as tool
                    // cards.
                    val running = item.status == ClawTimelineItem.Thinking.Status.RUNNING && streaming
                    val hasText = item.text.isNotBlank()

                    binding.ivThinkIcon.isVisible = true
                    binding.ivThinkIcon.setImageResource(
                        if (failed) R.drawable.icon_claw_step_error_img else R.drawable.ic_claw_think_done
                    )
                    // Running without text shows the plain running label, and running with text
                    // shows the content label. Finished and failed states both show the done
                    // label.
                    binding.tvThinkState.text = when {
                        running && !hasText -> getString3(R.string.str_claw_thinking_running)
                        running -> getString3(R.string.str_claw_thinking_running_content)
                        else -> getString3(R.string.str_claw_thinking_done)
                    }
                    binding.tvThinkState.setTextColor(
                        getColorStateList(
                            if (failed) R.color.color_f28c8c else R.color.color_FF999999
                        )
                    )
                    if (running) binding.tvThinkState.startShimmer() else binding.tvThinkState.stopShimmer()
                    // The chevron and header clickability both depend on non-blank text, so empty
                    // thoughts cannot be expanded.
                    binding.ivThinkShowState.isVisible = hasText
                    binding.ivThinkShowState.setImageResource(
                        when {
                            failed && item.expanded -> R.drawable.ic_claw_chevron_down_error
                            failed -> R.drawable.ic_claw_chevron_right_error
                            item.expanded -> R.drawable.ic_claw_chevron_down
                            else -> R.drawable.ic_claw_chevron_right
                        }
                    )
                    binding.clHeader.isClickable = hasText
                    binding.clHeader.isFocusable = hasText
                    // The text panel is visible only when the item is expanded and has text. Its
                    // top margin follows the same flag.
                    val showThinking = item.expanded && hasText
                    binding.svThinkText.isVisible = showThinking
                    setTopMarginDp(binding.svThinkText, showThinking)
                    binding.svThinkText.setExpandMaxDp(true)
                    binding.svThinkText.setBackgroundResource(
                        when {
                            failed && nested -> R.drawable.shape_claw_agent_expand_panel_error
                            failed -> R.drawable.shape_claw_timeline_panel_error
                            nested -> R.drawable.shape_claw_agent_expand_panel
                            else -> R.drawable.shape_claw_timeline_panel
                        }
                    )
                    binding.svThinkText.invalidateOutline()
                    binding.tvThinkText.setTextColor(
                        getColorStateList(
                            if (failed) R.color.color_f28c8c else R.color.color_FF999999
                        )
                    )
                    // The tag caches the shown text, so the TextView is reset only when the
                    // visible text actually changes.
                    if (showThinking && binding.tvThinkText.tag != item.text) {
                        binding.tvThinkText.tag = item.text
                        binding.tvThinkText.text = item.text
                    }
                }
                is ClawTimelineItem.TurnState -> Unit
            }
        }
    }

    /**
     * Does nothing without a callback. Otherwise every direct child's textView has selection
     * turned off and gets a long-press binding that calls onLongPress with that text view and the
     * item, passed as both item arguments.
     */
    @JvmStatic
    fun enableTextSelection(
        container: LinearLayoutCompat,
        item: ClawTimelineItem.Text,
        onLongPress: ((View, ClawTimelineItem, ClawTimelineItem.Text) -> Unit)?
    ) {
        if (onLongPress == null) return
        for (index in 0 until container.childCount) {
            container.getChildAt(index).findViewById<AppCompatTextView>(R.id.textView)?.let { textView ->
                textView.setTextIsSelectable(false)
                textView.bindLongPress { _, _, _ -> onLongPress(textView, item, item) }
            }
        }
    }

    /**
     * Returns the child at index only when its kind tag equals kind. An index past the end or a
     * different kind returns null, which makes render create a new view.
     */
    @JvmStatic
    fun findReusableView(container: LinearLayoutCompat, index: Int, kind: String): View? {
        val child = container.getChildAt(index) ?: return null
        return child.takeIf { it.getTag(moduleNameTagId) == kind }
    }

    /**
     * Swaps in the factory's view at index, stopping any loading animation on the old child first.
     * When index equals childCount, the view is simply appended, which is how render grows the
     * list one slot at a time.
     */
    @JvmStatic
    fun replaceChildAt(
        container: LinearLayoutCompat,
        index: Int,
        factory: () -> View
    ): View {
        container.getChildAt(index)?.let { child ->
            stopLoadingAnimation(child)
            container.removeViewAt(index)
        }
        val view = factory()
        container.addView(view, index)
        return view
    }

    /**
     * Stops each child's loading animation before removing every child.
     */
    @JvmStatic
    fun clearContainer(container: LinearLayoutCompat) {
        for (index in 0 until container.childCount) {
            stopLoadingAnimation(container.getChildAt(index))
        }
        container.removeAllViews()
    }

    /**
     * Gives 0 bottom margin to the last item of a nested list and marginDp converted to pixels
     * otherwise. Views without MarginLayoutParams are skipped, and layoutParams is reassigned only
     * on change.
     */
    @JvmStatic
    fun setBottomMarginDp(
        view: ViewGroup,
        nested: Boolean,
        isLastVisibleItem: Boolean,
        marginDp: Int
    ) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val targetBottomMargin = if (nested && isLastVisibleItem) 0 else marginDp.dpToPx()
        if (params.bottomMargin == targetBottomMargin) return
        params.bottomMargin = targetBottomMargin
        view.layoutParams = params
    }

    /**
     * Nested text uses 14 dp size, 20 dp line height, a normal typeface and the nested color.
     * Top-level text uses 15 dp and 22 dp and leaves the typeface unchanged. Selection is always
     * turned off, since long press is handled by enableTextSelection.
     */
    @JvmStatic
    fun applyMarkdownTextStyle(textView: AppCompatTextView, nested: Boolean) {
        if (nested) {
            textView.setTextColor(getColorStateList(R.color.color_000000))
            textView.setTypeface(null, Typeface.NORMAL)
            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else {
            textView.setTextColor(getColorStateList(R.color.color_FF0D0B1A))
            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        }
        textView.setTextIsSelectable(false)
    }

    /**
     * Sets both topMargin and goneTopMargin to 8 dp when visible and 0 otherwise. It only applies
     * to ConstraintLayout children and writes back only when either value differs.
     */
    @JvmStatic
    fun setTopMarginDp(view: ViewGroup, visible: Boolean) {
        val topMargin = if (visible) 8.dpToPx() else 0
        val params = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
        if (params.topMargin == topMargin && params.goneTopMargin == topMargin) return
        params.topMargin = topMargin
        params.goneTopMargin = topMargin
        view.layoutParams = params
    }

    /**
     * Skips views whose action tag is true, which marks boxed tool cards, and views with no string
     * key. Otherwise it calls action with the key.
     */
    @JvmStatic
    fun dispatchThinkState(
        view: ConstraintLayout, action: (String) -> Unit
    ) {
        if (view.getTag(actionTagId) == true) return
        val key = view.getTag(thinkStateTagId) as? String ?: return
        action(key)
    }

    /**
     * Loads the shared composition only when none is set. It plays only when not already
     * animating, so repeated calls do not restart the animation.
     */
    @JvmStatic
    fun playLoadingAnimation(view: LottieAnimationView) {
        if (view.composition == null) {
            MainActivity2.sharedPrimaryFlow?.let(view::setComposition)
        }
        if (!view.isAnimating) {
            view.playAnimation()
        }
    }

    /**
     * Acts only on children whose kind tag is "loading". It pauses the animation and resets
     * progress to 0, and runCatching swallows any failure from binding or casting.
     */
    @JvmStatic
    fun stopLoadingAnimation(view: View?) {
        if (view?.getTag(moduleNameTagId) != "loading") return
        runCatching {
            val lottie = ItemViewBinding.bind(view).contentView as LottieAnimationView
            if (lottie.isAnimating) lottie.pauseAnimation()
            lottie.progress = 0f
        }
    }
}
