/*
 * Binds one solve-problem list item from a ProblemUi. bindContent is the entry point: it picks
 * between the loading views and the answer area, and it updates the Markdown child views in place
 * by position. In the answer branch it calls bindVoteButtons, which ends with updateVoteAnimation,
 * and then bindHint. The upvote Lottie composition is read from and stored in a static cache on
 * SolveProblemAdapter. The owner adapter is handed to the animation-end listener.
 */
package unnamed

import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.NodeViewEntity
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.widget.ShimmerTextView
import com.talmevan.kitcommon.log.LogHelper
import io.noties.markwon.ext.latex.JLatexMathBlock
import org.commonmark.ext.gfm.tables.TableBlock
import com.airbnb.lottie.LottieCompositionFactory

/**
 * 解题结果 ViewHolder。
 *
 * 负责将 [ProblemUi] 数据绑定到列表项各子视图上：加载态、按节点渲染的 Markdown 内容、
 * 点赞/点踩区以及底部提示。
 */
class SolveProblemViewHolder(
    val owner: SolveProblemAdapter?,
    val binding: PageEditItemBinding,
    val canRetry: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 更新点赞动画与点踩按钮的状态。
     *
     * - [VoteStatus.UP]：根据 [isAnimEnable] 从起始帧播放动画，或直接定格到终态（进度 1）；点踩按钮取消选中。
     * - [VoteStatus.DOWN]：停留在起始帧（进度 0），点踩按钮置为选中。
     * - 其他：停留在起始帧，点踩按钮取消选中。
     *
     * 仅在进度不同时才调用 setProgress。
     */
    fun updateVoteAnimation(ui: ProblemUi, isAnimEnable: Boolean) {
        val binding = binding
        val upvote = binding.ivUpvote as LottieAnimationView
        // Pausing first stops a running animation from overwriting the progress set below.
        upvote.pauseAnimation()
        when (ui.praiseState) {
            VoteStatus.UP.status -> {
                if (isAnimEnable) {
                    // Rewinds to frame 0 so the full animation plays even when the view already
                    // sits at the end frame.
                    upvote.progress = 0f
                    upvote.addAnimatorListener(LottieEndListener(this, owner))
                    upvote.playAnimation()
                } else if (upvote.progress != 1f) {
                    upvote.progress = 1f
                }
                binding.ivDownvote.isSelected = false
            }

            VoteStatus.DOWN.status -> {
                if (upvote.progress != 0f) {
                    upvote.progress = 0f
                }
                binding.ivDownvote.isSelected = true
            }
            else -> {
                if (upvote.progress != 0f) {
                    upvote.progress = 0f
                }
                binding.ivDownvote.isSelected = false
            }
        }
    }

    /**
     * 绑定底部提示文案的显示与交互行为。
     *
     * 1. **Close**：隐藏并清除点击回调。
     * 2. **Error**：仅当 [ProblemUi.state] 为 Error 时展示错误提示文案（"-1"=用户中止 / canRetry=失败重试 / 否则=请重新拍摄），
     *    去掉下划线且不可点击；否则隐藏。
     * 3. **AgainAnswr**：展示带下划线的"继续生成"文案，点击时调用 [lazyRetry]。
     *
     * `and 8.inv()` 清除下划线，`or 8` 添加下划线。
     */
    fun bindHint(ui: ProblemUi, hintState: SolveGenerateAction, lazyRetry: (() -> Unit)?) {
        val binding = binding
        val hint = binding.tvBottomHint as AppCompatTextView
        when (hintState) {
            SolveGenerateAction.Close -> {
                hint.visibility = View.GONE
                // Clearing the listener does not reset clickability, so isClickable is set false
                // explicitly in each hidden or static case.
                hint.setOnClickListener(null)
                hint.isClickable = false
            }
            SolveGenerateAction.PerItemError -> {
                if (ui.state == ProblemErrorState.Error) {
                    hint.visibility = View.VISIBLE
                    hint.text = binding.root.context.getString(
                        when {
                            // An errCode of "-1" takes priority over canRetry when choosing the
                            // message.
                            ui.errCode == "-1" -> R.string.str_solve_user_abort
                            canRetry -> R.string.str_solve_failed_retry
                            else -> R.string.str_solve_failed_retake
                        }
                    )
                    hint.paintFlags = hint.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                    hint.setOnClickListener(null)
                    hint.isClickable = false
                } else {
                    hint.visibility = View.GONE
                    hint.setOnClickListener(null)
                    hint.isClickable = false
                }
            }
            SolveGenerateAction.ContinueGenerate -> {
                hint.visibility = View.VISIBLE
                hint.text = binding.root.context.getString(R.string.str_solve_continue_generate)
                hint.paintFlags = (hint.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
                // setOnClickListener also makes the view clickable, so this branch does not set
                // isClickable.
                hint.setOnClickListener(ClickRouter(19, lazyRetry))
            }
            else -> {}
        }
    }

    /**
     * 绑定点赞区的显示状态与按钮交互。
     *
     * 仅当 [hasReplyText] 为真、[ProblemUi.state] 为 [ProblemErrorState.Finish] 且 [ProblemUi.answer] 非空白时显示；
     * 否则将点赞动画复位到起始帧并取消点踩选中。
     *
     * 点赞动画资源优先复用 [SolveProblemAdapter] 或 [MainActivity2] 中已缓存的 Composition，
     * 两者均为空时从 assets 的 upvote.json 异步加载。
     */
    fun bindVoteButtons(ui: ProblemUi, hasReplyText:Boolean, upListener: ((ProblemUi) -> Unit)?, downListener:((ProblemUi) -> Unit)?,isAnimEnable:Boolean) {
        // For example, a Finish state with an answer of only spaces still hides the vote area.
        val isShow =  hasReplyText && ui.state == ProblemErrorState.Finish && ui.answer.isNotBlank()
        val binding = binding
        binding.voteArea.visibility = if (isShow) View.VISIBLE else View.GONE
        val upvote = binding.ivUpvote as LottieAnimationView
        if (!isShow) {
            upvote.pauseAnimation()
            upvote.progress = 0f
            binding.ivDownvote.isSelected = false
        } else {
            // Listeners from an earlier bind of this recycled view are dropped before new ones are
            // added.
            upvote.removeAllAnimatorListeners()
            upvote.addAnimatorListener(MultiAnimatorListener(DEFAULT_INDEX,this@SolveProblemViewHolder))
            // 优先使用已缓存的动画资源，并回填到 SolveProblemAdapter 的缓存中
            val composition = SolveProblemAdapter.upvoteComposition ?: MainActivity2.upvoteComposition
            if (composition != null) {
                // The composition is written back into the adapter cache, so later binds find it
                // there first.
                SolveProblemAdapter.upvoteComposition= composition
                upvote.setComposition(composition)
            } else {
                // The load is asynchronous: the view gets no composition here, and
                // ResultDispatcher receives the loaded result.
                LottieCompositionFactory.fromAsset(binding.root.context, "upvote.json")
                    .addListener(ResultDispatcher(2, this@SolveProblemViewHolder, ui))
            }
            // Each listener wraps its callback together with the ui from this bind. Either
            // callback may be null.
            ViewClickUtils.setDebouncedClickListener(upvote, ClickActionLambda(upListener, ui, 0))
            ViewClickUtils.setDebouncedClickListener(binding.ivDownvote, ClickActionLambda(downListener, ui, 1))
            // Runs last, so any listener it adds is kept after the reset above.
            updateVoteAnimation(ui, isAnimEnable)
        }
    }

    companion object {
        /**
         * Passed as the first argument of the MultiAnimatorListener registered in bindVoteButtons.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * 主内容绑定入口。
     *
     * 1. 当 [ProblemUi.state] 不为 Error 且 [ProblemUi.answer] 为空时显示加载态：
     *    思考中显示 Shimmer 文本，否则显示带序号 [index] 的分析进度文本；同时隐藏底部提示与点赞区。
     * 2. 否则显示内容区；答案非空白时按 [ProblemUi.nodeViews] 增量刷新 Markdown 节点：
     *    移除多余子视图、更新已变化节点、为新增节点创建视图（表格与公式使用单独布局）。
     * 3. 最后绑定点赞区与底部提示。
     */
    fun bindContent(
        ui: ProblemUi,
        index: Int,
        hintState: SolveGenerateAction,
        hasReplyText:Boolean,
        retryCallBack: (() -> Unit)?,
        upCallBack: ((ProblemUi) -> Unit)?,
        downCallBack: ((ProblemUi) -> Unit)?,
        isAnimEnable:Boolean
    ) {
        val ref = binding
        // An Error state never shows loading, even when the answer is empty. It falls through to
        // the content branch instead.
        val isShimmerVisible = ui.state != ProblemErrorState.Error && ui.answer.isEmpty()
        ref.itemLoadingLayout.visibility = if (isShimmerVisible) View.VISIBLE else View.GONE
        ref.scrollAnswer.visibility = if (isShimmerVisible) View.GONE else View.VISIBLE
        val shimmer = ref.tvItemThinking as ShimmerTextView
        if (isShimmerVisible) {
            if (ui.state != ProblemErrorState.Error && ui.answer.isEmpty()) {
                if (ui.isThinking) {
                    ref.loadingAnalyzing.visibility = View.GONE
                    shimmer.visibility = View.VISIBLE
                    shimmer.startShimmer()
                } else {
                    ref.loadingAnalyzing.visibility = View.VISIBLE
                    shimmer.visibility = View.GONE
                    shimmer.stopShimmer()
                    // index is the format argument of str_float_analyzing.
                    ref.tvItemLoading.text = ref.root.context.getString(R.string.str_float_analyzing, index)
                }
            } else {
                shimmer.stopShimmer()
            }

            // bindVoteButtons and bindHint are skipped on this path, so their views are hidden
            // here directly.
            ref.tvBottomHint.visibility = View.GONE
            ref.voteArea.visibility = View.GONE
        } else {
            shimmer.stopShimmer()
            // An Error with a blank answer hides contentBox but still binds the vote area and the
            // hint below.
            ref.contentBox.visibility = if (ui.answer.isBlank()) View.GONE else View.VISIBLE
            if (ref.contentBox.visibility == View.VISIBLE) {

                val container = ref.contentBox as LinearLayoutCompat
                val nodeTrees = ui.nodeViews
                if (nodeTrees.isNotEmpty()) {
                    LogHelper.d(
                        "updateContentBox",
                        "--------------- nodeInfo nodeViews size:${nodeTrees.size} --------------"
                    )
                    val nodeInfoList = ArrayList<NodeViewEntity>()
                    // The trimming and the loop both work on this copied list.
                    nodeInfoList.addAll(nodeTrees)
                    // 子视图多于数据时，移除多余的 View
                    val childSize = container.childCount
                    if (childSize > nodeInfoList.size) {
                        // Removing from the end keeps the lower indices valid. For example, 5
                        // children and 3 nodes removes index 4, then index 3.
                        for (i in childSize - 1 downTo nodeInfoList.size) {
                            LogHelper.d("Holder", "remove nodeViews index$i")
                            container.removeViewAt(i)
                        }
                    }
                    // 遍历数据列表，进行增量更新
                    nodeInfoList.forEachIndexed { index, node ->
                        val existChild = container.getChildAt(index)
                        val nodeData = node.node
                        // 已有子视图时，仅在节点变化时更新
                        if (existChild != null) {
                            // Unchanged nodes keep their rendered text, and the child's layout
                            // stays the one it was first inflated with.
                            if (node.isChange) {
                                LogHelper.d(
                                    "updateContentBox",
                                    "update nodeViews index:$index, spanned:${node.spanned}"
                                )
                                // A child without R.id.textView is left untouched.
                                val textView = existChild.findViewById<AppCompatTextView>(R.id.textView)
                                textView?.let {
                                    MarkdownUtils.latexMarkwon.value.setParsedMarkdown(it, node.spanned)
                                }
                            }

                        } else {
                            LogHelper.d(
                                "updateContentBox",
                                "add nodeViews index:$index, spanned:${node.spanned}"
                            )
                            // 新增的Node节点,需要重新构建View
                            val layoutId = if (nodeData is TableBlock || nodeData is JLatexMathBlock) {
                                R.layout.markdown_table_layout
                            } else {
                                R.layout.markdown_text_layout
                            }
                            // Inflating with the container and attachToRoot false gives the child
                            // the container's layout params. addView then attaches it.
                            val child = LayoutInflater.from(itemView.context).inflate(layoutId, container, false)
                            container.addView(child)
                            val textView = child.findViewById<AppCompatTextView>(R.id.textView).apply {
                                setTextColor(ChatUtils.getColorStateList(R.color.color_reply_content))
                                // The size is given in pixels, converted from 14dp.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(14.0f))
                            }
                            MarkdownUtils.latexMarkwon.value.setParsedMarkdown(textView, node.spanned)
                        }
                    }
                }
            }
            // Both helpers run only in the content branch.
            this.bindVoteButtons(ui,hasReplyText,upCallBack,downCallBack,isAnimEnable)
            bindHint(ui,hintState,lazyRetry = retryCallBack)
        }

    }
}
