/*
 * Lets a subclass push a partial update, with an optional Bundle, straight into view holders that
 * are currently bound, without going through a rebind. boundHolders gains a holder in
 * onBindViewHolder and loses it in onViewRecycled. notifyDiffAt and notifyDiffAll walk that set
 * and hand each holder with a valid, in-range position to onNotifyDiffViewHolder.
 */
package unnamed

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView

abstract class DiffNotifyAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * HashSet iteration order is unspecified, so holders are visited in no particular order.
     */
    val boundHolders = java.util.HashSet<VH>()

    abstract fun onNotifyDiffViewHolder(holder: VH, position: Int, bundle: Bundle?)

    fun notifyDiffAt(position: Int, bundle: Bundle?) {
        // A position outside 0 until itemCount returns at once, so on an empty adapter nothing is
        // ever notified.
        if (position !in 0 until itemCount) return
        for (holder in boundHolders) {
            // bindingAdapterPosition is NO_POSITION for a holder with a pending adapter update or
            // one already removed, and such holders are skipped.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION && pos in 0 until itemCount && pos == position) {
                onNotifyDiffViewHolder(holder, pos, bundle)
            }
        }
    }

    fun notifyDiffAll(bundle: Bundle?) {
        for (holder in boundHolders) {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION && pos in 0 until itemCount) {
                onNotifyDiffViewHolder(holder, pos, bundle)
            }
        }
    }

    /**
     * A subclass that overrides this must call super, or its holders never join boundHolders and
     * never get notified.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        boundHolders.add(holder)
    }

    /**
     * Final, so removal from boundHolders always happens on recycle.
     */
    final override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        boundHolders.remove(holder)
    }
}
