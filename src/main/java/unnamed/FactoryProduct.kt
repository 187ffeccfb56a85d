/*
 * Displays a list of problem items as pages and keeps their shared display state (the analyzing
 * count, hint mode and hint visibility) in fields that every bind reads. The setters store a new
 * value and push it straight into the holders that are currently laid out. Holders that are not
 * laid out pick up the new value at their next onBindViewHolder. submitList replaces the whole
 * list when its size changes. When the size stays the same, it updates only the positions whose
 * items differ. A RecyclerView reference is held between attach and detach, and it is needed for
 * any in-place holder update.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.ShimmerTextView

/**
 * 解题页列表适配器。
 */
class FactoryProduct : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // ────── 状态 ──────

    @JvmField
    val items = ArrayList<ProblemItem>()

    /**
     * The count shown in the loading text of items that are still waiting: not thinking, not in
     * the Error state, and with an empty answer.
     */
    @JvmField
    var analyzingCount = 0
    @JvmField
    var showHints = false
    /**
     * Passed to every bindContent and bindHint call, so both full binds and in-place updates use
     * the same mode.
     */
    @JvmField
    var hintMode: SolveGenerateAction = SolveGenerateAction.None
    /**
     * Set in onAttachedToRecyclerView and cleared on detach. While it is null, the setters only
     * store their value, and submitList falls back to notifyItemChanged.
     */
    @JvmField
    var recyclerView: RecyclerView? = null

    // ────── 回调 ──────

    var onRetry: (() -> Unit)? = null
    var onItemClick: ((ProblemItem) -> Unit)? = null
    var onItemLongClick: ((ProblemItem) -> Unit)? = null
    var onLoadMore: (() -> Unit)? = null
    /**
     * Read only when a holder is created, where it is passed as canRetry. Changing it later leaves
     * existing holders as they are.
     */
    var showVoteButtons: Boolean = false

    override fun getItemCount() = items.size

    /**
     * Positions are compared with != (equals). For example, old [A, B, C] and new [A, B2, C]
     * replace only index 1, while a new list of size 4 triggers notifyDataSetChanged.
     */
    fun submitList(newList: List<ProblemItem>) {
        if (newList.size != items.size) {
            items.clear()
            items.addAll(newList)
            notifyDataSetChanged()
        } else {
            val rv = recyclerView
            newList.forEachIndexed { i, newItem ->
                if (items[i] != newItem) {
                    val old = items[i]
                    items[i] = newItem
                    // 可见的 ViewHolder 直接刷新；离屏的（含缓存中的）经 notifyItemChanged 重新 bind
                    val holder = rv?.findViewHolderForAdapterPosition(i)
                    if (holder is SolveProblemViewHolder) {
                        // The last argument is true only when praiseState differs between the old
                        // item and the new one.
                        holder.bindContent(
                            newItem, analyzingCount, hintMode, showHints,
                            onRetry, onItemClick, onItemLongClick, old.praiseState != newItem.praiseState
                        )
                    } else {
                        // No laid-out holder was found at this position, so a rebind is requested
                        // and onBindViewHolder reads the item already stored in items.
                        notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Returns early when the count is unchanged, so repeated calls with the same value touch no
     * views.
     */
    fun setAnalyzingCount(count: Int) {
        if (count == analyzingCount) return
        analyzingCount = count
        if (recyclerView == null) return

        // return@forEachIndexed skips a position without a laid-out holder and moves on to the
        // next index.
        items.forEachIndexed { index, item ->
            val holder = recyclerView?.findViewHolderForAdapterPosition(index) as? SolveProblemViewHolder
                ?: return@forEachIndexed
            // Only items that are still waiting get the new count; items that are thinking, in
            // error or already answered keep their text.
            if (!item.isThinking && item.state != ItemStatus.Error && item.answer.isEmpty()) {
                holder.binding.tvItemLoading.text = holder.binding.itemLoadingLayout.context
                    .getString(R.string.str_float_analyzing, analyzingCount)
            }
        }
    }

    fun setHintMode(value: SolveGenerateAction) {
        if (value == hintMode) return
        hintMode = value
        if (recyclerView == null) return

        items.forEachIndexed { index, item ->
            val holder = recyclerView?.findViewHolderForAdapterPosition(index) as? SolveProblemViewHolder
                ?: return@forEachIndexed
            // Only the hint part of each visible holder is rebound, with the new mode.
            holder.bindHint(item, hintMode, onRetry)
        }
    }

    fun setShowHints(value: Boolean) {
        if (value == showHints) return
        showHints = value
        if (recyclerView == null) return

        items.forEachIndexed { index, item ->
            val holder = recyclerView?.findViewHolderForAdapterPosition(index) as? SolveProblemViewHolder
                ?: return@forEachIndexed
            // Rebinds only the vote buttons, passing false as the last argument.
            holder.bindVoteButtons(item, showHints, onItemClick, onItemLongClick, false)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 复用的 ViewHolder 先清空内容区再重新绑定
        (holder as SolveProblemViewHolder).binding.contentBox.removeAllViews()
        holder.bindContent(
            items[position], analyzingCount, hintMode, showHints,
            onRetry, onItemClick, onItemLongClick, false
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_solve_problem_page, parent, false)
        // 逐个查找必需的子视图，缺失时抛出异常
        var missingId = R.id.contentBox
        run {
            val contentBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@run
            missingId = R.id.itemLoadingLayout
            val itemLoadingLayout = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run
            missingId = R.id.ivDownvote
            val ivDownvote = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.ivUpvote
            val ivUpvote = ViewBindings.findChildViewById<LottieAnimationView>(view, missingId) ?: return@run
            missingId = R.id.loadingAnalyzing
            val loadingAnalyzing = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.scrollAnswer
            val scrollAnswer = ViewBindings.findChildViewById<NestedScrollView>(view, missingId) ?: return@run
            missingId = R.id.tvBottomHint
            val tvBottomHint = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.tvItemLoading
            val tvItemLoading = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.tvItemThinking
            val tvItemThinking = ViewBindings.findChildViewById<ShimmerTextView>(view, missingId) ?: return@run
            missingId = R.id.voteArea
            val voteArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@run
            // The inflated root must be a FrameLayout, because the cast throws otherwise.
            val binding = PageEditItemBinding(
                view as FrameLayout, contentBox, itemLoadingLayout, ivDownvote, ivUpvote,
                loadingAnalyzing, scrollAnswer, tvBottomHint, tvItemLoading, tvItemThinking, voteArea
            )
            // A non-local return from inside the inline run block, so the throw below is reached
            // only when a lookup failed.
            return SolveProblemViewHolder(this, binding, canRetry = showVoteButtons)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as SolveProblemViewHolder).binding.tvItemThinking.stopShimmer()
        super.onViewRecycled(holder)
    }

    // ────── 跨 Adapter 实例共享 ──────

    companion object {
        /**
         * Kept in the companion object, so every adapter instance sees the same composition.
         */
        @JvmField
        var analysisCache: LottieComposition? = null
    }
}
