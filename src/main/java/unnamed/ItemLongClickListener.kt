/*
 * Handles long presses on pager items. Every value of type, including ones outside 0 to 3, invokes
 * the adapter's onItemLongClick callback and returns true, marking the long click as consumed.
 */
package unnamed

import android.view.View

class ItemLongClickListener(
    @JvmField val adapter: ClawMediaPagerAdapter,
    @JvmField val type: Int,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        // The branches differ only by label, so type has no effect on the outcome.
        return when (type) {
            0 -> {
                adapter.callbacks.onItemLongClick()
                true
            }
            1 -> {
                adapter.callbacks.onItemLongClick()
                true
            }
            2 -> {
                adapter.callbacks.onItemLongClick()
                true
            }
            3 -> {
                adapter.callbacks.onItemLongClick()
                true
            }
            else -> {
                adapter.callbacks.onItemLongClick()
                true
            }
        }
    }
}
