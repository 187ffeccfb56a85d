/*
 * Serves three CarryVideoPage actions, chosen by kind. Kind 0 takes a View and asks to confirm
 * closing. Kind 1 takes a View and starts a recording with the page mode of the pager's current
 * item. Any other kind takes an OnBackPressedCallback and also asks to confirm closing.
 */
package unnamed

import android.view.View
import androidx.activity.OnBackPressedCallback

private class RecordClickHandler(private val fragment: CarryVideoPage, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> invoke(p1 as View)
            1 -> invoke(p1 as View)
            else -> {
                p1 as OnBackPressedCallback
                fragment.confirmClose()
            }
        }
    }

    operator fun invoke(view: View) {

        when (kind) {
            0 -> {
                fragment.confirmClose()
            }
            else -> {
                val channel = fragment.pageModes[fragment.binding.viewPager.currentItem]
                AiPptArgsFactory.startCarryVideoRecord(fragment.hostContext(), channel, emptyList())
            }
        }

    }

}
