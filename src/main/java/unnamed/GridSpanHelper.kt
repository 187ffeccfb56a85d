/*
 * Picks a GridLayoutManager span count from the current window width in dp and applies it to a
 * RecyclerView. setupGridLayout sets the span once, runs onLayoutChanged once, then runs it again
 * on every layout change of the view. Re-computing the span on those changes is left to the
 * callback, for example by calling updateSpanCount.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator

object GridSpanHelper {

    fun setupGridLayout(act: FragmentActivity, recyclerView: RecyclerView, onLayoutChanged: () -> Unit) {
        updateSpanCount(act, recyclerView)
        onLayoutChanged()

        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            onLayoutChanged()
        }
    }

    fun updateSpanCount(act: FragmentActivity, recyclerView: RecyclerView) {
        val density = act.resources.displayMetrics.density
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(act)
        // Window bounds are in pixels and dividing by density gives dp, e.g. 1080 px at density
        // 2.75 is about 392.7 dp, which falls under 600 and gives 2 spans.
        val widthDp = metrics.bounds.width() / density

        val spanCount = when {
            widthDp < 600 -> 2
            widthDp in 600.0..700.0 -> 3
            else -> 4
        }

        // A RecyclerView without a GridLayoutManager is left untouched, and so is one already at
        // the computed count.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        if (layoutManager.spanCount == spanCount) return
        layoutManager.spanCount = spanCount
        // Both span caches are cleared because span indices depend on spanCount, and all items are
        // marked changed so they lay out again with the new count.
        layoutManager.spanSizeLookup.invalidateSpanIndexCache()
        layoutManager.spanSizeLookup.invalidateSpanGroupIndexCache()
        recyclerView.adapter?.notifyItemRangeChanged(0, recyclerView.adapter?.itemCount ?: 0)
    }
}
