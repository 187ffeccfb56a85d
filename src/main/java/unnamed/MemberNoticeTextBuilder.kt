/*
 * Fills the dialog's notice text with the price, the renewal period and two agreement titles in 《》
 * brackets. It then makes each title a clickable span in the dialog's link colour.
 */
package unnamed

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import androidx.core.content.ContextCompat
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.MemberNoticeDialog

class MemberNoticeTextBuilder(private val dialog: MemberNoticeDialog) : Function1<String, Unit> {
    override fun invoke(price: String) {
        val protocol = "《" + dialog.getString(R.string.string_protocol_vip_service) + "》"
        val protocol2 = "《" + dialog.getString(R.string.string_protocol_renewal) + "》"
        val string = dialog.context.getString(
            R.string.str_member_notice_bottom, price, dialog.product.renewalPeriod, protocol, protocol2
        )
        val createSpannable = SpannableString(string)
        // Each span starts at the first place its bracketed title appears in the formatted text.
        val indexPPServer = string.indexOf(protocol2)
        val indexServer = string.indexOf(protocol)

        createSpannable.setSpan(
            MemberNoticeClickListener(dialog, dialog.subLinkSpanColor), indexPPServer, protocol2.length + indexPPServer, 33
        )
        createSpannable.setSpan(
            VipProtocolClickListener(dialog, dialog.subLinkSpanColor), indexServer, protocol.length + indexServer, 33
        )
        // The highlight is transparent so a tapped link shows no coloured box. LinkMovementMethod
        // is what lets the spans receive taps.
        dialog.viewBinding.tvMemberNoticeInfo.highlightColor = ContextCompat.getColor(dialog.context, R.color.transparent)
        dialog.viewBinding.tvMemberNoticeInfo.text = createSpannable
        dialog.viewBinding.tvMemberNoticeInfo.movementMethod = LinkMovementMethod.getInstance()
    }
}
