/*
 * Adapts a no-argument action into a click handler that ignores the view.
 */
package unnamed

import android.view.View

class ClickActionListener(private val action: () -> Unit) : ((View) -> Unit) {
    override fun invoke(view: View) {
        action()
    }
}
