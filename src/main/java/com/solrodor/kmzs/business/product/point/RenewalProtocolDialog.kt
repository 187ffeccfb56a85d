/*
 * Shows a bottom-anchored notice about renewal terms whose message contains tappable protocol
 * names. onCreateDialog styles the window and hands back presses to a callback. onCreateView
 * stores the inflated binding, and onViewCreated uses it with the constructor's product to build
 * the message. Subscription products get a message with two linked names; other products get a
 * different message with one linked name.
 */
package com.solrodor.kmzs.business.product.point

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.ComponentDialog
import androidx.core.content.ContextCompat
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R
import unnamed.BackPressCallback
import unnamed.ClickHandlerLinks
import unnamed.DialogRenewalProtocolBinding

class RenewalProtocolDialog(val product: ProductEntity?) : SubBaseProtocolDialog() {

    /**
     * Set in onCreateView and read in onViewCreated, which returns early while it is null.
     */
    private var binding: DialogRenewalProtocolBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog?.run {
            // Neither the back key nor an outside tap cancels the dialog. The callback registered
            // below receives back presses instead.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setDimAmount(0.6f)
            window?.setGravity(Gravity.BOTTOM)
            val windowAttrs = window?.attributes
            windowAttrs?.width = LinearLayout.LayoutParams.MATCH_PARENT
            windowAttrs?.height = LinearLayout.LayoutParams.WRAP_CONTENT
            windowAttrs?.windowAnimations = R.style.show_bottom_in_out
            window?.attributes = windowAttrs
        }
        if (dialog is ComponentDialog) {
            // Registering with this fragment as lifecycle owner removes the callback once the
            // fragment is destroyed. Only a ComponentDialog has a back dispatcher, hence the type
            // check.
            dialog.onBackPressedDispatcher.addCallback(this, BackPressCallback(12, this))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =  DialogRenewalProtocolBinding.inflate(inflater, container)
        return this.binding?.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the product, binding or message view is missing, setup stops and the message view
        // keeps its current text.
        val product = this.product ?: return
        val binding = this.binding ?: return
        val dialogMsgView = binding.dialogMsg ?: return
        if (product.isSubProduct) {
            val privacyText = getString(R.string.string_privacy)
            val serviceText = getString(R.string.str_protocol_vip_service)
            val content = getString(R.string.pay_str_member_notice_dialog_renewal,
                privacyText, serviceText)
            val spannableString = SpannableString(content)

            // indexOf returns the first occurrence, so each span covers the spot where its name
            // was inserted. Both names must appear in content for these ranges to be valid.
            val unionPayIndex = content.indexOf(privacyText)
            val serviceIndex = content.indexOf(serviceText)

            // The two spans differ only in their trailing int: 1 for the privacy range, 0 for the
            // service range.
            val clickableLinkUnionPay = ClickHandlerLinks(this@RenewalProtocolDialog,
                ContextCompat.getColor(dialogMsgView.context, R.color.color_FF0D0B1A), 1)

            val clickableLinkService = ClickHandlerLinks(this@RenewalProtocolDialog,
                ContextCompat.getColor(dialogMsgView.context, R.color.color_FF0D0B1A),0)

            spannableString.setSpan(clickableLinkUnionPay, unionPayIndex,
                unionPayIndex + privacyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(clickableLinkService, serviceIndex,
                serviceIndex + serviceText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The transparent highlight hides the tap flash on links. LinkMovementMethod lets the
            // clickable spans receive touches.
            dialogMsgView.setHighlightColor(ContextCompat.getColor(dialogMsgView.context, R.color.transparent))
            dialogMsgView.text = spannableString
            dialogMsgView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // Non-subscription products use a message with only the service name, linked with the
            // int 2.
            val serviceText = getString(R.string.str_protocol_vip_service)
            val content = getString(R.string.pay_str_member_notice_bottom_forever,
                serviceText)
            val spannableString = SpannableString(content)

            val serviceIndex = content.indexOf(serviceText)

            val clickableLinkService = ClickHandlerLinks(this@RenewalProtocolDialog,
                ContextCompat.getColor(dialogMsgView.context, R.color.color_FF0D0B1A),2)

            spannableString.setSpan(clickableLinkService, serviceIndex,
                serviceIndex + serviceText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            dialogMsgView.setHighlightColor(ContextCompat.getColor(dialogMsgView.context, R.color.transparent))
            dialogMsgView.text = spannableString
            dialogMsgView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

}
