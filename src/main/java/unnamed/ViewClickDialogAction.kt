/*
 * Click handler that opens a ServiceDialog on the clicked view's context, passing 0.
 */
package unnamed

import android.view.View

val viewClickDialogAction: (View) -> Unit = { view ->
    ServiceDialog(view.context, 0).show()
}
