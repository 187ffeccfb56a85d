/*
 * On click, opens WebClientActivity with the dialog's VIP service protocol URL and its localized
 * title, using the dialog's context. The seconds value is passed straight to BaseClickListener.
 */
package unnamed

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.web.WebClientActivity

class VipProtocolClickListener(
    private val dialog: MemberNoticeDialog,
    seconds: Int
) : BaseClickListener(seconds) {
    override fun onClick(v: View) {
        val url = dialog.vipServiceProtocol
        val title = dialog.getString(R.string.string_protocol_vip_service)
        val context = dialog.context
        WebClientActivity.start(context, url, title)
    }
}
