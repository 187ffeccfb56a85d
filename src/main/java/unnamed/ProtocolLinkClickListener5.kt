/*
 * Click listener that opens WebClientActivity from the dialog's context. It passes the dialog's
 * VIP service protocol URL and the matching protocol string resource as the page title. The kind
 * value is handed on unchanged to BaseClickListener.
 */
package unnamed

import android.content.Context
import android.view.View
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.web.WebClientActivity

class ProtocolLinkClickListener5(
    private val dialog: MemberNoticeDialog,
    kind: Int,
) : BaseClickListener(kind) {

    override fun onClick(view: View) {
        val url: String = dialog.vipServiceProtocol
        val title: String = dialog.getString(R.string.string_protocol_vip_service)
        val context: Context = dialog.context
        WebClientActivity.start(context, url, title)
    }
}
