/*
 * Picks a grid column count from the activity's current window width and applies it to the
 * RecyclerView's GridLayoutManager.
 */
package unnamed

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator

object GridSpanHelper2 {
    /**
     * 根据当前窗口宽度更新GridLayoutManager的spanCount
     */
    fun updateGridSpanCount(act: Activity, recyclerView: RecyclerView) {
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(act)
        val density = act.resources.displayMetrics.density
        // Pixels to dp: for example, 1080 px at density 3.0 gives 360 dp, so 3 spans.
        val widthDp = metrics.bounds.width() / density

        val spanCount = when {
            widthDp < 600 -> 3   // 手机
            // Both 600 and 840 dp fall here and give 4 spans; only widths above 840 give 5.
            widthDp <= 840 -> 4  // 平板
            else -> 5            // 大屏
        }

        (recyclerView.layoutManager as? GridLayoutManager)?.let { gridLayoutManager ->
            if (gridLayoutManager.spanCount != spanCount) {
                gridLayoutManager.spanCount = spanCount
                // The cached span positions were computed for the old count, so both caches are
                // cleared before items rebind.
                gridLayoutManager.spanSizeLookup.invalidateSpanIndexCache()
                gridLayoutManager.spanSizeLookup.invalidateSpanGroupIndexCache()
                // Rebinds every item; nothing happens when the count is unchanged or the manager
                // is not a grid.
                recyclerView.adapter?.notifyItemRangeChanged(0, recyclerView.adapter?.itemCount ?: 0)
            }
        }
    }
}
