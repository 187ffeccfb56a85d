/*
 * Handles clicks on the point charge screen, where the clickAction code fixed at construction
 * selects the action. Depending on that code, a click reloads data, opens the point statement
 * page, pays for the selected product, switches the pay channel or opens the point record screen.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.point.PointRecordActivity
import com.solrodor.kmzs.business.product.point.PointChargeFragment

class PointChargeClickHandler(
    private val fragment: PointChargeFragment,
    private val clickAction: Int,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (clickAction) {
            0 -> {
                // Vip status loads in the fragment's lifecycle scope; fetchProduct runs
                // immediately after the launch call and does not wait for it.
                CoroutineLauncher.launch(fragment.lifecycleScope) {
                    fragment.fetchVipStatus()
                }
                fragment.fetchProduct()
            }
            1 -> {
                val url = R.string.point_statement_url.getResString()
                WebNavigator.open(
                    fragment.requireActivity(),
                    url,
                    R.string.str_point_explain.getResString(),
                )
            }
            2 -> {
                // With no adapter or no selected product, the click does nothing.
                val product = fragment.mSubAdapter?.mSelectProduct ?: return
                fragment.clickPay(product)
            }
            3 -> {
                // Code 3 selects channel 1 and code 4 selects channel 0; the field and the
                // on-screen selection change together.
                fragment.selectedPayChannel = 1
                fragment.updateChannelSelection(1)
            }
            4 -> {
                fragment.selectedPayChannel = 0
                fragment.updateChannelSelection(0)
            }
            else -> {
                // Any code not matched above, including negative values, opens the record screen
                // with source "point_charge".
                val context = fragment.requireContext()
                val intent = Intent(context, PointRecordActivity::class.java)
                intent.putExtra("source", "point_charge")
                ContextCompat.startActivity(context, intent, null)
            }
        }
    }
}
