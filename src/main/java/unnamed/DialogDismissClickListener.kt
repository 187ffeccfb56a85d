/*
 * Click handler that passes the chosen option to the popup first, then dismisses its window.
 */
package unnamed

import android.view.View

class DialogDismissClickListener(private val popup:CarryOptionsPopup,private val item:ModelOption):Function1<View,Unit> {
    override fun invoke(view: View) {
          popup.onSelect(item)
          popup.window.dismiss()
     }
}
