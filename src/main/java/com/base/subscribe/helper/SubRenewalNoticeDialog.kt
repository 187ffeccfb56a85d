/*
 * Dialog showing auto-renewal terms before a subscription payment. `onCreate` sets the layout.
 * `onStart` formats the notice from the product's renewal price and period, plus two 《》-wrapped
 * protocol names that are made tappable through click spans. Confirm runs `onConfirm` and then
 * dismisses; cancel only dismisses.
 */
package com.base.subscribe.helper

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity

import java.math.BigDecimal
import java.math.RoundingMode

import unnamed.VipProtocolClickListener2
import unnamed.ProtocolClickListener2

//自动续费对话框
class SubRenewalNoticeDialog(
    context: Context,
    private val product: ProductEntity
) : Dialog(context, R.style.SubDialogStyle) {
    var vipRenewalProtocol: String = ""
    var vipServiceProtocol: String = ""

    /**
     * Set this before the dialog is shown; when it is null, confirm just closes the dialog.
     */
    var onConfirm: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The renewal terms layout: the notice, cancel and confirm that onStart fills in.
        setContentView(R.layout.dialog_renewal_protocol)
    }

    /**
     * The text is rebuilt on every start, so each showing reads the product's current sku values.
     */
    public override fun onStart() {
        super.onStart()

        val renewalNotice = findViewById<TextView>(R.id.dialog_msg)
        val confirm = findViewById<View>(R.id.sub_confirm)
        val cancel = findViewById<View>(R.id.sub_cancel)
        // For example, a `subscribePrice` of 1990 becomes 19.90, truncated and never rounded up.
        val renewalPriceYuan =
            BigDecimal(product.sku.subscribePrice)
                .divide(
                    BigDecimal(100),
                    2,
                    RoundingMode.DOWN
                )
        var renewalPeriod = when (product.sku.days) {
            -1, 0 -> ""
            else -> product.renewalPeriod
        }

        val vipServiceHint = context.getString(R.string.string_protocol_vip_service)
        val userRenewalHint = context.getString(R.string.string_protocol_renewal)
        // 会员服务协议+续费协议
        val vipServiceProtocol = "《${vipServiceHint}》"
        val vipRenewalProtocol = "《${userRenewalHint}》"

        // Format arguments go in order: price, period, service protocol, renewal protocol. The
        // price is passed as the `BigDecimal` itself.
        val text = context.getString(
            R.string.str_member_notice_bottom,
            renewalPriceYuan,
            renewalPeriod,
            vipServiceProtocol,
            vipRenewalProtocol
        )
        val spannableString = SpannableString(text)

        // Spans are placed by searching the formatted text, so each one covers the name including
        // its 《》 brackets. Only the first occurrence is used.
        val renewalAgreementStart =
            text.indexOf(vipRenewalProtocol, 0, false)

        val vipServiceStart =
            text.indexOf(vipServiceProtocol, 0, false)
        val vipService = VipProtocolClickListener2(this)
        //续费协议
        spannableString.setSpan(
            ProtocolClickListener2(this),
            renewalAgreementStart,
            renewalAgreementStart + vipRenewalProtocol.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //会员服务协议
        spannableString.setSpan(
            vipService, vipServiceStart,
            vipServiceStart + vipServiceProtocol.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        renewalNotice?.apply {
            // A transparent highlight hides the tap flash. `LinkMovementMethod` lets the text view
            // pass taps to the spans.
            highlightColor = ContextCompat.getColor(this@SubRenewalNoticeDialog.context, R.color.transparent)
            this.text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
        }
        // `onConfirm` runs before `dismiss`, while the dialog is still showing.
        confirm?.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        cancel?.setOnClickListener {
            dismiss()
        }
    }
}
