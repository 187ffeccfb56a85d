/*
 * Turns a click on this colored span into opening a web page from the dialog's activity. The mode
 * picks the page's URL and title pair, and the dialog supplies both the activity and the strings.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.point.RenewalProtocolDialog

class ClickHandlerLinks(dialog: RenewalProtocolDialog, color: Int, val mode: Int) :
    ColoredClickableSpan(color, true) {
    val dialog: RenewalProtocolDialog

    init {
        this.dialog = dialog
    }

    override fun onClick(view: View) {
        // Mode 1 opens the privacy page, while 0 and every other value, such as 2 or -1, open the
        // VIP agreement page.
        when (mode) {
            0 -> WebNavigator.open(
                dialog.requireActivity(),
                dialog.getString(R.string.vip_agreement_url),
                dialog.getString(R.string.str_protocol_vip_service)
            )
            1 -> WebNavigator.open(
                dialog.requireActivity(),
                dialog.getString(R.string.privacy_url),
                dialog.getString(R.string.string_privacy)
            )
            else -> WebNavigator.open(
                dialog.requireActivity(),
                dialog.getString(R.string.vip_agreement_url),
                dialog.getString(R.string.str_protocol_vip_service)
            )
        }
    }
}
