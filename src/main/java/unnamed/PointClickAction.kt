/*
 * Routes by kind: 0 finishes the host activity, 1 opens the point statement URL in a web page
 * titled with the explanation string, and any other value starts the charge screen.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import unnamed.getString3

/**
 * Routes taps on the point record screen: close it, open the explanation page, or start a charge.
 */
class PointClickAction(private val fragment: PointRecordActivity2, private val kind: Int) :
    (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> fragment.requireActivity().finish()

            1 -> {
                val url = getString3(R.string.point_statement_url)
                WebNavigator.open(
                    fragment.requireActivity(),
                    url,
                    getString3(R.string.str_point_explain)
                )
            }

            else -> {
                // Passes the screen's source, read at tap time, to the charge screen.
                PointChargeActivity.start(
                    fragment.requireActivity(),
                    source = fragment.source
                )
            }
        }
    }
}
