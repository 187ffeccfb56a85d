/*
 * Opens the VIP service agreement URL from the renewal notice dialog in an in-app web page, using
 * a localized title.
 */
package unnamed

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.helper.SubRenewalNoticeDialog
import com.base.subscribe.module.web.WebClientActivity
import kotlin.text.isNotBlank

/*
 会员服务协议
 */
class VipProtocolClickListener2(private val dialog: SubRenewalNoticeDialog):
    BaseClickListener() {
    override fun onClick(view: View) {
        val url: String = dialog.vipServiceProtocol
        val title: String = dialog.context.getString(R.string.string_protocol_vip_service)
        // A blank agreement URL makes the click do nothing.
        if (url.isNotBlank()){
            WebClientActivity.start(dialog.context, url, title)
        }

    }
}
