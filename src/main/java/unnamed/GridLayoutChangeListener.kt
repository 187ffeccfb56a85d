package unnamed

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * On each layout change of the asset grid the column count is fitted to the window width again
 * and [onChanged] runs (the grid's own follow-up, such as the padding and spacing refresh).
 */
class GridLayoutChangeListener(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val onChanged: () -> Any,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        GridSpanHelper2.updateGridSpanCount(activity, recyclerView)
        onChanged()
    }
}
