/*
 * Click action that opens an agreement page in WebNavigator from the dialog's activity, with kind
 * 0 picking the VIP service title and any other kind the renewal title.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.point.RenewalProtocolNewDialog

class ProtocolClickLambda(
    private val owner: RenewalProtocolNewDialog,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        // Does nothing once the dialog has no activity.
        val activity = owner.activity ?: return
        val url = when (kind) {
            0 -> owner.getString(R.string.vip_agreement_url)
            else -> owner.getString(R.string.vip_agreement_url)
        }
        val title = when (kind) {
            0 -> owner.getString(R.string.str_protocol_vip_service)
            else -> owner.getString(R.string.str_protocol_renewal)
        }
        WebNavigator.open(activity, url, title)
    }
}
