/*
 * Shows three fixed loading placeholders and runs endless scan-light sweeps on the first two. Each
 * MessageViewHolder keeps its running animators in items, plus a selected flag. Binding and
 * recycling both cancel and clear those animators. Binding starts new ones once the scan views
 * have a measured size; until then it waits on a one-shot layout listener kept in the view's tag.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

class SkeletonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = 3
    /**
     * Using the position as the view type gives positions 0, 1 and 2 their own layouts; position 2
     * gets a SkeletonHistoryViewHolder, which onBindViewHolder skips.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> MessageViewHolder(inflater.inflate(R.layout.item_section_skeleton_text_models, parent, false))
            1 -> MessageViewHolder(inflater.inflate(R.layout.item_section_skeleton_all_in_one, parent, false))
            else -> SkeletonHistoryViewHolder(inflater.inflate(R.layout.item_section_skeleton_history, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MessageViewHolder) return
        holder.selected = false
        holder.items.forEach { it.cancel() }
        holder.items.clear()
        holder.selected = true

        intArrayOf(R.id.ivScanLight1, R.id.ivScanLight2, R.id.ivScanLight3).forEach { id ->
            val iv = holder.itemView.findViewById<View>(id) ?: return@forEach
            (iv.getTag(id) as? View.OnLayoutChangeListener)?.let { iv.removeOnLayoutChangeListener(it) }
            // Removing a listener left by an earlier bind stops a rebound holder from starting a
            // second animator on a later layout pass.
            iv.setTag(id, null)
            if (!iv.isLaidOut || iv.isLayoutRequested) {
                val listener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, oRight: Int, ob: Int) {
                        v.removeOnLayoutChangeListener(this)
                        v.setTag(id, null)
                        // The selected check keeps an animation from starting when the holder was
                        // recycled before its layout finished.
                        if (holder.selected) iv.setScanAnim(holder)
                    }
                }
                iv.setTag(id, listener)
                iv.addOnLayoutChangeListener(listener)
            } else {
                iv.setScanAnim(holder)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is MessageViewHolder) {
            holder.selected = false
            holder.items.forEach { it.cancel() }
            holder.items.clear()
        }
    }

    // 扫光条从父布局左侧外移动到右侧，无限循环
    private fun View.setScanAnim(holder: MessageViewHolder) {
        if (!holder.selected) return
        val parentView = parent as? View ?: return
        val parentWidth = parentView.width.toFloat()
        val selfWidth = width.toFloat()
        if (selfWidth <= 0f) return
        // Example: a 100 px bar in a 400 px parent moves its translation from -100 to 400, so it
        // starts just off the left edge and ends past the right edge.
        val animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, -selfWidth, parentWidth)
        animator.duration = 1500L
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        holder.items.add(animator)
        animator.start()
    }
}
