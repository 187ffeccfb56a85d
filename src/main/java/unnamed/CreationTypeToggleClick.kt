/*
 * View click handler that calls CarryTypeAdapter.toggleItem on its item, passing false for mode 0
 * and true for any other mode.
 */
package unnamed

import android.view.View

class CreationTypeToggleClick(val host: CarryTypeAdapter, val item: CreationTypeItem, val mode: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (mode) {
            0 -> CarryTypeAdapter.toggleItem(host, item, false)
            else -> CarryTypeAdapter.toggleItem(host, item, true)
        }
    }
}
