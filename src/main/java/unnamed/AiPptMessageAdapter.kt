/*
 * Turns a list of `PptListItem` values into three kinds of chat rows: user questions with attached
 * files, AI replies, and PPT task cards. `getItemViewType` maps each item subclass to 1, 2 or 3.
 * `onCreateViewHolder` builds the matching holder by looking up each child view, and
 * `onBindViewHolder` casts the holder back based on the same pairing. AI reply rows keep markdown
 * child views between binds, tracked by `lastBoundId`, so streamed history updates only the nodes
 * that changed. Task rows branch on `task.state` and reset shared views first. The constructor
 * callbacks are passed into the holders and into per-bind listener objects.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.view.PptOutlineView
import com.solrodor.kmzs.session.FileRecyclerView
import com.solrodor.kmzs.widget.LpConstrainLayout
import com.talmevan.kitcommon.log.LogHelper
import io.noties.markwon.ext.latex.JLatexMathBlock
import java.util.Date
import java.util.Locale
import org.commonmark.ext.gfm.tables.TableBlock

/**
 * Multi-type 消息列表 Adapter：
 * - viewType = 1: 右侧用户气泡（问题+文件）
 * - viewType = 2: 左侧 AI 回复（layout_aippt_left_item）
 * - viewType = 3: PPT 任务卡片
 */
class AiPptMessageAdapter(
    val onRegenerateOutline: PptChatActionLambda,
    val onEditOutline: PptChatActionLambda,
    val onGenerateOutline: PptChatActionLambda,
    val onClickTask: PptChatActionLambda,
    val onRetryTask: PptChatActionLambda,
    val onEditOutlineFromTask: PptChatActionLambda,
    val onRetryUpload: PptChatActionLambda,
    val onClickInsufficientPoints: UiActionLambda,
    val onToggleThink: PptChatActionLambda,
) : ListAdapter<PptListItem, RecyclerView.ViewHolder>(Companion.diffCallback) {

    /**
     * One `ItemDiffCallback4` instance is created for the companion and handed to the
     * `ListAdapter` constructor, so every adapter instance uses the same diff callback.
     */
    companion object {
        // 共享的 DiffUtil 回调
        val diffCallback = ItemDiffCallback4()
    }

    /**
     * The `when` over `PptListItem` has no else branch. Each number here must match a branch in
     * `onCreateViewHolder`, and the casts in `onBindViewHolder` rely on that pairing.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is UserContent -> 1
        is ContentItem -> 1
        is AiReply -> 2
        is PptTaskItem -> 3
    }

    /**
     * The `viewType` values arrive from `getItemViewType`, so only 1, 2 and 3 occur. Any other
     * value reaches `error`, which throws `IllegalStateException`.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.layout_aippt_right_item, parent, false)
                // `missingId` is updated before each lookup, so when a lookup fails the exception
                // below names the view that was not found.
                var missingId = R.id.file_list
                // `run` is inline, so the plain `return` inside it exits `onCreateViewHolder` with
                // the holder. `return@bind` only leaves the lambda, which means execution reaches
                // the throw only after a lookup returned null.
                run bind@{
                    val fileList = ViewBindings.findChildViewById<FileRecyclerView>(view, missingId) ?: return@bind
                    // The layout root must be an `LpConstrainLayout`, or this cast throws
                    // `ClassCastException` instead of the missing-view exception. The same root is
                    // passed in two argument positions of `ItemBinding`.
                    val root = view as LpConstrainLayout
                    missingId = R.id.tv_content
                    val tvContent = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    // Only `onRetryUpload` goes to this holder. The other callbacks belong to
                    // reply and task rows.
                    return RetryUploadHolder(ItemBinding(root, fileList, root, tvContent, 12), onRetryUpload)
                }
                // Reached only when one of the lookups above returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            2 -> {
                val view = inflater.inflate(R.layout.layout_aippt_left_item, parent, false)
                // Uses the same lookup-and-bail pattern as the user row, over the ids of the
                // left-item layout.
                var missingId = R.id.anchor_view
                run bind@{
                    val anchorView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
                    missingId = R.id.content_box
                    val contentBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@bind
                    missingId = R.id.content_top_start
                    val contentTopStart = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
                    missingId = R.id.iv_module_icon
                    val ivModuleIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.ivSelector
                    val ivSelector = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.iv_share_fold
                    val ivShareFold = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.iv_think_show_state
                    val ivThinkShowState = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.loading
                    val loading = ViewBindings.findChildViewById<LottieAnimationView>(view, missingId) ?: return@bind
                    // The root cast happens between two lookups. A root of the wrong type throws
                    // `ClassCastException` before `outline_view` is checked.
                    val root = view as LpConstrainLayout
                    missingId = R.id.outline_view
                    val outlineView = ViewBindings.findChildViewById<PptOutlineView>(view, missingId) ?: return@bind
                    missingId = R.id.share_box
                    val shareBox = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
                    missingId = R.id.think_area
                    val thinkArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@bind
                    missingId = R.id.think_content_area
                    val thinkContentArea = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
                    missingId = R.id.think_line
                    // `think_line` is checked but not kept, so the layout must still contain it or
                    // holder creation throws.
                    ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
                    missingId = R.id.tv_module_name
                    val tvModuleName = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    missingId = R.id.tv_think_content
                    val tvThinkContent = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    missingId = R.id.tv_think_loading_area
                    val tvThinkLoadingArea = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
                    missingId = R.id.tv_think_state
                    val tvThinkState = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    missingId = R.id.tv_web_refer
                    // `tv_web_refer` is likewise required to exist but is not passed into the
                    // binding.
                    ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    // The arguments are positional and must stay in the order of the
                    // `AiReplyBinding` constructor. `root` fills two of the slots.
                    val binding = AiReplyBinding(
                        root, anchorView, contentBox, contentTopStart,
                        ivModuleIcon, ivSelector, ivShareFold, ivThinkShowState, loading,
                        root, outlineView, shareBox, thinkArea,
                        thinkContentArea, tvModuleName, tvThinkContent, tvThinkLoadingArea, tvThinkState
                    )
                    // Gets the four callbacks used by the outline buttons and the think toggle.
                    return AiReplyViewHolder(binding, onRegenerateOutline, onEditOutline, onGenerateOutline, onToggleThink)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            3 -> {
                // The trailing lambda forwards `isVip` and `taskId` unchanged to
                // `onClickInsufficientPoints`.
                PptTaskViewHolder(PptTaskCardBinding.inflate(inflater, parent), onClickTask, onEditOutlineFromTask, onRetryTask) { isVip, taskId -> onClickInsufficientPoints(isVip, taskId) }
            }

            else -> error("unknown viewType=$viewType")
        }
    }

    /**
     * Each cast below depends on `getItemViewType` having created the matching holder type for
     * that position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is UserContent, is ContentItem -> {
                // `UserContent` and `ContentItem` share the same row. Both supply
                // `content.pageTitle` and `content.selectedPages`.
                val vh = holder as RetryUploadHolder
                vh.binding.tvContent.text = item.content.pageTitle
                val selectedPages = item.content.selectedPages

                // 根据有无文件显示/隐藏 file_list
                if (selectedPages.isEmpty()) {
                    // With no selected pages, the file strip is hidden and none of its adapter
                    // setup runs.
                    vh.binding.fileList.visibility = View.GONE
                } else {
                    val fileList = vh.binding.fileList as FileRecyclerView
                    fileList.visibility = View.VISIBLE
                    // 清理已有 decoration
                    for (index in fileList.itemDecorationCount - 1 downTo 0) {
                        fileList.removeItemDecorationAt(index)
                    }
                    // 初始化 LayoutManager
                    fileList.setLayoutManager(LinearLayoutManager(fileList.context, LinearLayoutManager.HORIZONTAL, false))

                    // ListDividerDecoration 由 LayoutBuilder 构造
                    val divider = ThemedDrawableBuilder(fileList.context).apply {
                        // The divider builder is configured with shape type 0, a transparent color
                        // and a `dpToPx(12)` corner radius.
                        shapeType = 0
                        setBackgroundColor(R.color.transparent)
                        cornerRadius = CoroutineLauncher.dpToPx(12)
                    }.let { builder ->
                        ListDividerDecoration(builder)
                    }
                    fileList.addItemDecoration(divider)

                    // 根据首个文件的类型选择适配器
                    val adapter = if (selectedPages.first().isImage()) {
                        AskFileAdapter(
                            item.content,
                            FileActionLambda(vh, item, 0)
                        )
                    } else {
                        AskFileAdapter5(
                            item.content,
                            FileActionLambda(vh, item, 1)
                        )
                    }
                    // A new adapter is created and set on every bind. No adapter instance is
                    // reused across rows.
                    fileList.adapter = adapter
                }
            }

            is AiReply -> {
                val vh = holder as AiReplyViewHolder
                val reply = item
                val content = reply.content

                // taskId 变化时清理 markdown 容器，重新走 history 渲染流程
                if (content.taskId != vh.lastBoundId) {
                    (vh.binding.contentBox as LinearLayoutCompat).removeAllViews()
                    vh.lastBoundId = content.taskId
                }

                // ── 有错误信息时直接显示错误 markdown ──
                val uploadErr = reply.uploadErrorMessage
                // A non-blank upload error replaces the whole reply, and the rest of this bind is
                // skipped for this pass.
                if (!uploadErr.isNullOrBlank()) {
                    vh.showMarkdownReply(uploadErr)
                    return
                }

                val outline = reply.outline
                val outlineFailed = reply.outlineFailed

                // ── 强制中止兜底检测 ──
                val isStopUserAction = content.status == 4 || content.status == 5
                // True if anything was produced: think text, history nodes, a page title, a failed
                // outline, or outline pages. For example, status 4 with all of these empty shows
                // the stop text, while status 4 with a non-blank `tag` continues to normal
                // rendering.
                val wasGeneratingWork = content.tag.isNotBlank() || content.history.isNotEmpty() || content.pageTitle.isNotBlank() || (outlineFailed || (outline != null && outline.pages.isNotEmpty()))

                if (isStopUserAction && !wasGeneratingWork) {
                    val stopText = vh.itemView.context.getString(R.string.string_request_stop)
                    vh.showMarkdownReply(stopText)
                    return
                }

                // ── Fallback：思考内容和标题都为空时，显示 loading 动画 ──
                val historyEmpty = content.tag.isBlank() && content.pageTitle.isBlank()
                // Status 0 always shows the loading animation. Status 1, 2 or 7 shows it only when
                // `tag` and `pageTitle` are both blank, and any other status never shows it.
                // Example: status 2 with an empty tag and title shows it, but status 2 with
                // `pageTitle` "A" hides it.
                val shouldShowFallbackLoading = (content.status == 0 || content.status == 1 || content.status == 2 || content.status == 7) && (content.status == 0 || historyEmpty)

                vh.binding.loading.visibility = if (shouldShowFallbackLoading) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if (shouldShowFallbackLoading) {
                    val animView = vh.binding.loading as LottieAnimationView
                    // The shared composition is applied only if the view has none yet and
                    // `MainActivity2.sharedPrimaryFlow` is non-null.
                    if (animView.composition == null) {
                        val comp = MainActivity2.sharedPrimaryFlow
                        if (comp != null) {
                            animView.setComposition(comp)
                        }
                    }
                    // Checking `isAnimating` keeps repeated binds during streaming from restarting
                    // the animation.
                    if (!animView.isAnimating) {
                        animView.playAnimation()
                    }
                } else {
                    val animView = vh.binding.loading as LottieAnimationView
                    // Pauses only when currently running, so hidden rows stop animating.
                    if (animView.isAnimating) {
                        animView.pauseAnimation()
                    }
                }

                // ── 思考内容 ──
                // 完成判断：status == 3 且已不在流式输出
                val isFinalDone = content.status == 3 && !content.streaming
                // 思考内容是否展开
                val showThink = content.autoSave && !isFinalDone
                val thinkText = content.tag
                val hasThink = thinkText.isNotBlank()
                // The header shows whenever there is think text. The body below additionally
                // requires `showThink`.
                vh.binding.thinkArea.visibility = if (hasThink) View.VISIBLE else View.GONE
                vh.binding.thinkContentArea.visibility = if (hasThink && showThink) View.VISIBLE else View.GONE
                if (hasThink) {
                    vh.binding.tvThinkContent.text = thinkText.trim()
                    val thinkDuration = content.thinkDuration
                    // A duration of 0 shows the plain thinking label. Any other value is formatted
                    // by `FormatUtils.formatDuration` into the timed label.
                    val thinkStateText = if (thinkDuration == 0) {
                        vh.itemView.context.getString(R.string.string_thinking)
                    } else {
                        vh.itemView.context.getString(R.string.string_thinking_time, FormatUtils.formatDuration(thinkDuration))
                    }
                    vh.binding.tvThinkState.text = thinkStateText
                    vh.binding.ivThinkShowState.setImageResource(if (showThink) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                    // A new listener capturing this holder and `reply` is set on each bind, so a
                    // click always acts on the latest item.
                    vh.binding.tvThinkLoadingArea.setOnClickListener(ToggleThinkClickListener(4, vh, reply))
                }

                // ── Rich text history 渲染 ──
                // 只在有 history 时显示容器
                val hasHistory = content.history.isNotEmpty()
                // With empty history the container is hidden, but its children are not removed
                // here.
                vh.binding.contentBox.visibility = if (hasHistory) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if (hasHistory) {
                    val container = vh.binding.contentBox as LinearLayoutCompat
                    // history 缩短时移除多余 nodeView
                    val childCount = container.childCount
                    // Surplus children are removed from the end when history shrinks. Example: 5
                    // children and 3 history entries removes indices 4 and then 3.
                    if (childCount > content.history.size) {
                        for (index in (childCount - 1) downTo content.history.size) {
                            container.removeViewAt(index)
                        }
                    }
                    // History entry i is always shown by container child i. Because surplus
                    // children were trimmed and new ones are appended in order, a null child
                    // occurs only at the current end, so `addView` places it at index i.
                    content.history.forEachIndexed { index, streamBuffer ->
                        val currentNodeView = container.getChildAt(index)
                        val mkWon = vh.markwon

                        if (currentNodeView == null) {
                            LogHelper.d("AiPptReplyViewHolder", "add nodeView index=$index")
                            val node = streamBuffer.node
                            // Table and LaTeX block nodes get the table layout and everything else
                            // gets the text layout. The choice is made only when a child is first
                            // created.
                            val layoutResId = if (node is TableBlock || node is JLatexMathBlock) {
                                R.layout.markdown_table_layout
                            } else {
                                R.layout.markdown_text_layout
                            }
                            val inflated = LayoutInflater.from(vh.itemView.context).inflate(layoutResId, container, false)
                            container.addView(inflated)
                            // Both markdown layouts must contain `R.id.textView`, otherwise
                            // `error` throws `IllegalStateException`.
                            val textView = inflated.findViewById<AppCompatTextView>(R.id.textView) ?: error("markdown layout missing R.id.textView")
                            AiReplyViewHolder.applyReplyStyle(textView)
                            mkWon.value.setParsedMarkdown(textView, streamBuffer.spanned)
                        } else if (streamBuffer.isChange) {
                            LogHelper.d("AiPptReplyViewHolder", "update nodeView index=$index")
                            val textView = currentNodeView.findViewById<AppCompatTextView>(R.id.textView)
                            // A reused child without `R.id.textView` is silently left as it is.
                            if (textView != null) {
                                AiReplyViewHolder.applyReplyStyle(textView)
                                mkWon.value.setParsedMarkdown(textView, streamBuffer.spanned)
                            }
                        }
                    }
                }

                // ── 大纲展示 ──
                val shouldShowOutline = outlineFailed || outline != null && outline.pages.isNotEmpty()

                vh.binding.outlineView.visibility = if (shouldShowOutline) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if (shouldShowOutline) {
                    // A failure wins over completion. `outlineFull` yields SUCCESS only when
                    // `outlineFailed` is false, and anything else is STREAMING.
                    val outlineState = if (outlineFailed) {
                        OutlineState.FAILED
                    } else if (reply.outlineFull) {
                        OutlineState.SUCCESS
                    } else {
                        OutlineState.STREAMING
                    }
                    val outView = vh.binding.outlineView as PptOutlineView
                    outView.state = outlineState
                    // 绑定大纲数据
                    with(outView.binding) {
                        // 更新标题
                        val title = if (outline == null || outline.title.isBlank()) null else outline.title
                        val titleText = if (title != null) {
                            outView.context.getString(R.string.aippt_outline_card_title, title)
                        } else {
                            outView.context.getString(R.string.aippt_outline_card_title_default)
                        }
                        (tvOutlineTitle as AppCompatTextView).text = titleText

                        // 渲染页面列表
                        val pageList = outline?.pages.orEmpty()
                        val pagesContainer = outlinePagesContainer as LinearLayoutCompat
                        // Unlike history, the page list is fully rebuilt on every bind.
                        pagesContainer.removeAllViews()
                        // 单页时页面列表撑满卡片，多页时按内容适配
                        val params1 = pagesContainer.getLayoutParams() as ConstraintLayout.LayoutParams
                        // Exactly one page sets the minimum height to `singlePageMinHeight`. Zero
                        // or two or more pages reset it to 0.
                        var newMinHeight = if (pageList.size == 1) {
                            outView.singlePageMinHeight
                        } else {
                            0
                        }
                        params1.matchConstraintMinHeight = newMinHeight
                        pagesContainer.setLayoutParams(params1 as ViewGroup.LayoutParams)

                        if (!pageList.isEmpty()) {
                            val inflater = LayoutInflater.from(outView.context)
                            for ((pageIndex, page) in pageList.withIndex()) {
                                // `addView` below throws if the inflated root already has a
                                // parent, so this inflate must leave it detached.
                                val pageBindingLocal = AiPptOutlinePageBinding.inflate(inflater, pagesContainer)

                                // 页标题
                                val titleView1 = pageBindingLocal.tvPageTitle as AppCompatTextView
                                // Blank titles become "" and are then hidden by the visibility
                                // line.
                                val titleText = page.title.let { if (it.isBlank()) "" else it }
                                titleView1.text = titleText
                                titleView1.visibility = if (page.title.isBlank()) View.GONE else View.VISIBLE

                                // 页内容（多行拼接）
                                val pointsList = page.points
                                    .map { it.trim() }
                                    .filter { it.isNotBlank() }
                                val contentText = pointsList.joinToString("\n")
                                val tvPoint1 = pageBindingLocal.tvPagePoints as AppCompatTextView
                                tvPoint1.text = contentText
                                // The points block hides when no non-blank point remains.
                                pageBindingLocal.llPagePoints.visibility = if (contentText.isBlank()) View.GONE else View.VISIBLE

                                val rootLayout = pageBindingLocal.root
                                pagesContainer.addView(rootLayout)

                                // 非首页加上顶部间距
                                val params1 = rootLayout.getLayoutParams() as ViewGroup.MarginLayoutParams
                                // The first page gets no top margin and every later page gets
                                // `dpToPx(12)`.
                                params1.topMargin = if (pageIndex == 0) 0 else CoroutineLauncher.dpToPx(12)
                                rootLayout.setLayoutParams(params1 as ViewGroup.LayoutParams)
                            }
                        }

                        // 配置按钮区域 + 状态提示
                        val tvHint = tvOutlineStatusHint as AppCompatTextView
                        val llOutlineFailedActions = llOutlineActions
                        val llOutlineSuccessActions = llOutlineSuccessActions
                        // Each state explicitly sets both action rows and the hint, so a recycled
                        // card never keeps visibility from a previous state.
                        when (outlineState) {
                            OutlineState.STREAMING -> {
                                llOutlineFailedActions.visibility = View.GONE
                                llOutlineSuccessActions.visibility = View.GONE
                                tvHint.visibility = View.GONE
                            }

                            OutlineState.SUCCESS -> {
                                llOutlineFailedActions.visibility = View.GONE
                                llOutlineSuccessActions.visibility = View.VISIBLE
                                tvHint.visibility = View.GONE
                            }

                            OutlineState.FAILED -> {
                                llOutlineSuccessActions.visibility = View.GONE
                                llOutlineFailedActions.visibility = View.VISIBLE
                                (ivOutlineAction as AppCompatImageView).setImageResource(R.drawable.ic_ppt_outline_regenerate)
                                (tvOutlineAction as AppCompatTextView).setText(R.string.aippt_outline_regenerate)
                                tvHint.visibility = View.VISIBLE
                                tvHint.setText(R.string.aippt_outline_failed_hint)
                            }
                        }

                        // 渐隐遮罩（生成中时隐藏）
                        val blurView = outlineFadeOverlay
                        // Reads the state just assigned. The overlay shows for SUCCESS and FAILED
                        // and hides while STREAMING.
                        blurView.visibility = if (outView.state != OutlineState.STREAMING) View.VISIBLE else View.GONE

                        // 绑定按钮点击
                        outView.onRegenerate = CallbackDispatchLambda(vh, reply, 0)
                        outView.onEdit = CallbackDispatchLambda(vh, reply, 1)
                        outView.onGenerate = CallbackDispatchLambda(vh, reply, 2)
                    }
                }
            }

            is PptTaskItem -> {
                val vh = holder as PptTaskViewHolder
                val task = item.task
                val ctx = vh.binding.root.context

                // ── 标题 ──
                // 标题兜底：标题为空时，生成中用占位文案，否则用 pageTitle
                val displayTitle = task.title.isBlank().let { isBlank ->
                    if (isBlank) {
                        // A blank title shows the default generating string in state 0, and
                        // `content.pageTitle` in any other state.
                        if (task.state == 0) ctx.getString(R.string.aippt_task_generating_title_default) else item.content.pageTitle
                    } else {
                        task.title
                    }
                }
                (vh.binding.tvTitle as AppCompatTextView).text = displayTitle

                // ── 子标题与操作按钮默认隐藏 ──
                vh.binding.tvSubtitle.visibility = View.GONE
                vh.binding.actionButton.visibility = View.GONE
                vh.binding.actionButton.setOnClickListener(null)

                // ── 错误码 9405 单独处理 ──
                val isSecViolation = (task.state == 2 || task.state == 3) && task.errCode == "9405"
                // Any progress indication counts. Example: state 0 with `hasArtifact` false and
                // progress, total pages and generated pages all 0 goes to the initial branch
                // below.
                val hasTaskSignal = item.hasArtifact || task.progress > 0 || task.totalPages > 0 || task.generatedPages > 0

                // ── 流式预览文案 ──
                val streamPreviewText = item.streamText

                // This branch hides all progress, meta and actions, makes the card unclickable,
                // and shows only a hint.
                if (isSecViolation) {
                    vh.hideLoading()
                    // 优先使用 streamPreviewText，为空时用 pageTitle 兜底
                    vh.binding.contentArea.visibility = View.GONE
                    vh.hideActions()
                    vh.binding.progressBar.visibility = View.GONE
                    vh.binding.tvStatus.visibility = View.GONE
                    vh.binding.tvMeta.visibility = View.GONE
                    vh.binding.root.setOnClickListener(null)
                    vh.binding.root.isClickable = false
                    (vh.binding.tvHint as AppCompatTextView).run {
                        visibility = View.VISIBLE
                        // `ifBlank` falls back to the page title when no streamed text exists.
                        text = streamPreviewText.ifBlank { item.content.pageTitle }
                    }
                } else {
                    // The branches are checked in order, so state 0 without any signal never
                    // reaches the generating branch.
                    when {
                        // 初始化阶段（尚无任何任务进度）：不走 generating 分支
                        task.state == 0 && !hasTaskSignal -> {
                            vh.binding.contentArea.visibility = View.GONE
                            vh.hideActions()
                            vh.binding.progressBar.visibility = View.GONE
                            vh.binding.tvStatus.visibility = View.GONE
                            vh.binding.tvMeta.visibility = View.GONE
                            vh.binding.root.setOnClickListener(null)
                            vh.binding.root.isClickable = false

                            // 有 streamPreviewText → 纯文字；为空 → 加载动画
                            if (streamPreviewText.isNotBlank()) {
                                vh.hideLoading()
                                (vh.binding.tvHint as AppCompatTextView).run {
                                    visibility = View.VISIBLE
                                    text = streamPreviewText
                                }
                            } else {
                                // The hint is hidden and the loading view takes its place, loading
                                // the shared composition once and starting it only if idle.
                                vh.binding.tvHint.visibility = View.GONE
                                (vh.binding.loadingView as LottieAnimationView).run {
                                    visibility = View.VISIBLE
                                    if (composition == null) {
                                        val comp = MainActivity2.sharedPrimaryFlow
                                        if (comp != null) {
                                            setComposition(comp)
                                        }
                                    }
                                    if (!isAnimating) playAnimation()
                                }
                            }
                        }

                        else -> {
                            // Every state from here on shows the content area and hides the
                            // loading view.
                            vh.hideLoading()
                            vh.binding.contentArea.visibility = View.VISIBLE

                            when (task.state) {
                                0 -> {
                                    // The analytics event is sent on every bind in this state,
                                    // including rebinds during progress updates.
                                    Analytics.trackEventWithDefaults("talk-ppt-show", mapOf("ppt_style" to "generating"))

                                    (vh.binding.tvHint as AppCompatTextView).run {
                                        visibility = View.VISIBLE
                                        if (streamPreviewText.isNotBlank()) {
                                            text = streamPreviewText
                                        } else {
                                            setText(R.string.aippt_task_generate_hint)
                                        }
                                    }

                                    val progressBar = vh.binding.progressBar as ProgressBar
                                    progressBar.visibility = View.VISIBLE
                                    // Progress is clamped to 0..100. Example: 130 becomes 100 and
                                    // -5 becomes 0.
                                    progressBar.progress = task.progress.coerceIn(0, 100)
                                    vh.binding.tvStatus.visibility = View.GONE
                                    val tvMeta = vh.binding.tvMeta as AppCompatTextView
                                    tvMeta.visibility = View.VISIBLE
                                    // With known total pages the generated count is capped at the
                                    // total. Example: generated 12 of total 10 shows 10 of 10.
                                    // Otherwise the clamped percent is shown.
                                    tvMeta.text = if (task.totalPages > 0) {
                                        val current = task.generatedPages.coerceAtMost(task.totalPages)
                                        ctx.getString(R.string.aippt_task_generating_pages, current, task.totalPages)
                                    } else {
                                        ctx.getString(R.string.aippt_task_generating_percent, task.progress.coerceIn(0, 100))
                                    }
                                    vh.hideActions()
                                    vh.binding.root.setOnClickListener(null)
                                }

                                1 -> {
                                    Analytics.trackEventWithDefaults("talk-ppt-show", mapOf("ppt_style" to "success"))
                                    (vh.binding.tvHint as AppCompatTextView).run {
                                        visibility = View.VISIBLE
                                        setText(R.string.aippt_task_success_hint)
                                    }
                                    vh.binding.progressBar.visibility = View.GONE
                                    vh.binding.tvStatus.visibility = View.GONE
                                    val tvMeta = vh.binding.tvMeta as AppCompatTextView
                                    tvMeta.visibility = View.VISIBLE

                                    val genTime = task.genTime
                                    // A non-positive `genTime` falls back to the current time for
                                    // the date text.
                                    val millis = if (genTime <= 0L) {
                                        System.currentTimeMillis()
                                    } else {
                                        genTime
                                    }
                                    val dateText = PptTaskViewHolder.DATE_FORMAT.format(Date(millis))

                                    // Sizes are bucketed at 1024 bytes. Example: 512 gives "512B",
                                    // 1536 gives "1.5KB", and 3145728 gives "3.0MB". Zero or
                                    // negative gives "", which selects the no-size string.
                                    // `Locale.US` keeps a dot as the decimal separator.
                                    fun formatSize(sizeBytes: Long): String = when {
                                        sizeBytes <= 0L -> ""
                                        sizeBytes < 1024L -> "${sizeBytes}B"
                                        sizeBytes < 1024L * 1024L -> String.format(Locale.US, "%.1fKB", sizeBytes / 1024f)
                                        else -> String.format(Locale.US, "%.1fMB", sizeBytes / 1024f / 1024f)
                                    }

                                    val sizeText = formatSize(task.fileSize)

                                    val metaText = if (sizeText.isNotBlank()) {
                                        ctx.getString(R.string.aippt_task_done_meta_with_size, dateText, sizeText)
                                    } else {
                                        ctx.getString(R.string.aippt_task_done_meta_no_size, dateText)
                                    }
                                    tvMeta.text = metaText

                                    // The two actions get listeners with selectors 2 and 3, while
                                    // the root card itself is made unclickable.
                                    vh.binding.actionDivider.visibility = View.VISIBLE
                                    vh.binding.leftAction.run {
                                        visibility = View.VISIBLE
                                        setOnClickListener(PptRetryClickListener(vh, item, 2))
                                    }
                                    vh.binding.rightAction.run {
                                        visibility = View.VISIBLE
                                        setOnClickListener(PptRetryClickListener(vh, item, 3))
                                    }
                                    vh.binding.root.setOnClickListener(null)
                                    vh.binding.root.isClickable = false
                                }

                                // States 2 and 3 are rendered entirely by `bindTaskItem`.
                                2, 3 -> {
                                    vh.bindTaskItem(ctx, item)
                                }

                                // State 4 shows partial meta and a red retry button, logs two
                                // events, and makes the whole card clickable with selector 4.
                                4 -> {
                                    Analytics.trackEventWithDefaults("talk-ppt-show", mapOf("ppt_style" to "stop"))
                                    vh.bindTaskMeta(ctx, task, R.string.aippt_task_hint_partial)
                                    vh.showActionButton(ctx.getString(R.string.aippt_task_err_stopped), R.drawable.ic_aippt_task_retry_red)
                                    Analytics.trackEventWithDefaults("talk_ppt_retry_show", mapOf("from" to "stop"))
                                    vh.binding.root.setOnClickListener(PptRetryClickListener(vh, item, 4))
                                }

                                // State 5 uses the same layout as state 4 but with the
                                // partial-failure label and selector 1.
                                5 -> {
                                    Analytics.trackEventWithDefaults("talk-ppt-show", mapOf("ppt_style" to "partial_failed"))
                                    vh.bindTaskMeta(ctx, task, R.string.aippt_task_hint_partial)
                                    vh.showActionButton(ctx.getString(R.string.aippt_task_err_partial), R.drawable.ic_aippt_task_retry_red)
                                    Analytics.trackEventWithDefaults("talk_ppt_retry_show", mapOf("from" to "partial_failed"))
                                    vh.binding.root.setOnClickListener(PptRetryClickListener(vh, item, 1))
                                }

                                else -> {
                                    vh.bindTaskItem(ctx, item)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
