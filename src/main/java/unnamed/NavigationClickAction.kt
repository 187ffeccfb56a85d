/*
 * Navigation click: kind 0 finishes the activity, and any other kind reloads the remote status.
 */
package unnamed

import android.view.View

class NavigationClickAction(private val owner: ClawGateDebugPage, private val kind: Int) : (View) -> Unit {
    override fun invoke(p1: View) {
        if (kind == 0) owner.activity.finish()
        else owner.loadRemoteStatus()
    }
}
