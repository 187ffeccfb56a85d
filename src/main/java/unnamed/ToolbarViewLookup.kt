/*
 * Looks up one AppToolbar child by kind: 0 gives the back ImageView, 1 the more TextView, and any
 * other value the title TextView. Returns null when findViewById finds nothing.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talmevan.kitcommon.R
import com.talmevan.kitcommon.widget.AppToolbar

class ToolbarViewLookup(
    private val toolbar: AppToolbar,
    private val kind: Int
) : Function0<View?> {
    override fun invoke(): View? {
        return when (kind) {
            0 -> toolbar.findViewById<ImageView>(R.id.dd_toolbar_back)
            1 -> toolbar.findViewById<TextView>(R.id.dd_toolbar_more)
            else -> toolbar.findViewById<TextView>(R.id.dd_toolbar_title)
        }
    }
}
