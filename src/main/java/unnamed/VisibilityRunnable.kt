package unnamed

import android.view.View
import android.widget.LinearLayout

/**
 * Updates [view]'s visibility, but only while [targetIndex] is still the owner's current animation token.
 */
class VisibilityRunnable(
    val targetIndex: Int,
    val owner: HomeFragment2,
    val view: LinearLayout,
    val mode: Int // 0 = hide if still cleared or chat visible, 1 = show if neither, other = hide
) : Runnable {
    /**
     * If the token changed after this was scheduled, a later update owns the view, so this stale
     * run leaves visibility alone.
     */
    override fun run() {
        when (mode) {
            0 -> {
                if (targetIndex == owner.animationToken && (owner.sessionCleared || owner.isChatVisible())) {
                    view.visibility = View.GONE
                }
            }
            1 -> {
                if (targetIndex == owner.animationToken && !owner.sessionCleared && !owner.isChatVisible()) {
                    view.visibility = View.VISIBLE
                }
            }
            else -> {
                if (targetIndex == owner.animationToken) {
                    view.visibility = View.GONE
                }
            }
        }
    }
}
