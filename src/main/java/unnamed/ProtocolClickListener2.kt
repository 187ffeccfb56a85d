/*
 * Opens the dialog's VIP renewal protocol link in an in-app web page titled with the
 * renewal-protocol string.
 */
package unnamed

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.helper.SubRenewalNoticeDialog
import com.base.subscribe.module.web.WebClientActivity

class ProtocolClickListener2(private val dialog: SubRenewalNoticeDialog) : BaseClickListener() {
    override fun onClick(view: View) {
        val vipProtocol = dialog.vipRenewalProtocol
        val title = dialog.context.getString(R.string.string_protocol_renewal)
        // With a blank link nothing opens, though the title has already been resolved.
        if (vipProtocol.isNotBlank()) WebClientActivity.start(dialog.context, vipProtocol, title)
    }
}
