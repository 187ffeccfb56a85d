/*
 * Routes a click on an automation item to the adapter: mode 0 handles a card tap, and any other
 * mode handles a more-button tap anchored on the clicked view.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.ClawAutomationBean

class ClawItemClickListener(
    private val listener: ClawAutomationAdapter,
    private val bean: ClawAutomationBean,
    private val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val anchor = p1 as View
        when (mode) {
            0 -> listener.cardClickHandler(bean)
            else -> listener.moreClickHandler(anchor, bean)
        }
    }
}
