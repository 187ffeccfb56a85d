/*
 * Handles a click on a popup option by reporting the chosen item, then dismissing the popup
 * window.
 */
package unnamed

class DismissClickListener(private val holder: CarryOptionsPopup, private val item: ModelOption) : (android.view.View) -> Unit {
        override fun invoke(view: android.view.View) {
            holder.onSelect.invoke(item)
            holder.window.dismiss()
        }

    }
