/*
 * Click listener that opens dialog.vipRenewalProtocol in WebClientActivity, titled by
 * R.string.string_protocol_renewal and started from the dialog's own context; interval goes
 * unchanged to BaseClickListener.
 */
package unnamed

import android.content.Context
import android.view.View
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.web.WebClientActivity

class MemberNoticeClickListener(
    @JvmField val dialog: MemberNoticeDialog,
    interval: Int,
) : BaseClickListener(interval) {
    override fun onClick(view: View) {
        val url = dialog.vipRenewalProtocol
        val title = dialog.getString(R.string.string_protocol_renewal)
        val context: Context = dialog.context
        WebClientActivity.start(context, url, title)
    }
}
