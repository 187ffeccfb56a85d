/*
 * Shows a bottom sheet with a product's renewal timeline, prices and payment channel, and keeps
 * the confirm button disabled until a countdown ends. The caller sets product and payChannel
 * before the view is built. onCreateView looks up every required child, packs them into the
 * binding and throws if any is absent. onViewCreated fills the title, a description with two
 * linked protocol names, three dated rows and the channel badge, then starts the timer.
 * onDestroyView stops the timer and drops the binding, which enableConfirm also goes through.
 */
package com.solrodor.kmzs.business.product.point

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R
import unnamed.ActionPayload
import unnamed.ColoredClickableSpan2
import unnamed.ProtocolClickLambda
import unnamed.ResendCountDownTimer
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RenewalProtocolNewDialog : SubBaseProtocolDialog() {
    /** 支付方式类型：微信支付(0)、支付宝支付(1) */
    var payChannel = 1

    companion object {
        /** 微信支付 */
        const val wechatChannel = 0
    }

    /**
     * Read by onViewCreated and unitLabel. When null, the subscription title and text are used and
     * the dated rows keep their inflated content.
     */
    var product: ProductEntity? = null

    /**
     * Non-null only between onCreateView and onDestroyView. Every use goes through safe calls, so
     * calls outside that window do nothing.
     */
    private var binding: ActionPayload? = null

    /** 计时器 */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Recomputed on every read. customBusinessType maps 5 to week, 2 to month, 1 to season and 0
     * to year. Any other value, or a null product or SKU, falls back to month.
     */
    private val unitLabel: String
        get() {
            return when(product?.sku?.customBusinessType) {
                5 -> getString(R.string.vip_sub_unit_week)
                2 -> getString(R.string.vip_sub_unit_month)
                1 -> getString(R.string.str_unit_season)
                0 -> getString(R.string.vip_sub_unit_year)
                else -> getString(R.string.vip_sub_unit_month)
            }
        }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // After the framework cancel, for example from the back key, the inherited optional
        // callback is invoked.
        onCancel?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Only outside taps are blocked; unlike RenewalProtocolDialog, back still cancels and
            // reaches onCancel.
            setCanceledOnTouchOutside(false)
            window?.setDimAmount(0.6f)
            window?.setGravity(Gravity.BOTTOM)
            val windowAttrs = window?.attributes
            windowAttrs?.width = LinearLayout.LayoutParams.MATCH_PARENT
            windowAttrs?.height = LinearLayout.LayoutParams.WRAP_CONTENT
            windowAttrs?.windowAnimations = R.style.show_bottom_in_out
            window?.attributes = windowAttrs
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_renewal_protocol_new, container, false)
        val root = view as ConstraintLayout
        // 逐个查找子视图，缺失时按资源名报错
        var id = R.id.dialog_msg
        // id is updated before each lookup. When a lookup returns null, return@run leaves the
        // block with id still naming that view, and the throw below reports it. For example, a
        // missing timeline_dot_one puts its resource name in the message. Views found but not kept
        // are still required.
        run {
            val dialogMsg = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.payChannel
            val payChannelText = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.payChannelIcon
            val payChannelIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.sub_cancel
            val subCancel = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.sub_confirm
            val subConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.timeline_date_four
            val dateFour = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.timeline_date_one
            val dateOne = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.timeline_date_three
            val dateThree = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.timeline_dot_four
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.timeline_dot_one
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.timeline_dot_three
            val dotThree = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.timeline_dot_two
            val dotTwo = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.timeline_guideline_content
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@run
            id = R.id.timeline_guideline_date
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@run
            id = R.id.timeline_icon_sms
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.timeline_line
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.timeline_text_four
            val textFour = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.timeline_text_one
            val textOne = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.timeline_text_three
            val textThree = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.timeline_text_two
            val textTwo = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.title
            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            binding = ActionPayload(root, root, dialogMsg, payChannelText, payChannelIcon, subCancel,
                subConfirm, dateFour, dateOne, dateThree, dotThree, dotTwo, textFour, textOne,
                textThree, textTwo, title)
            // Reached only when every lookup succeeded, so returning here skips the throw.
            return root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Cancelling first stops a pending countdown from acting after the views are gone.
        // Clearing binding before super means nothing keeps the old view tree.
        countDownTimer?.cancel()
        countDownTimer = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { b ->
            // 标题
            val isTrial = product?.isTrialSku ?: false
            b.title.setText(if (isTrial) R.string.str_renewal_protocol_new_title_trial else R.string.str_renewal_protocol_new_title_sub)

            // 协议说明段落（带点击链接）
            val protocolPrivacy = "《${getString(R.string.str_protocol_vip_service)}》"
            // Both names are wrapped in 《》 before formatting, and the searches below look for
            // these bracketed forms.
            val protocolService = "《${getString(R.string.str_protocol_renewal)}》"
            val descText = getString(
                if (isTrial) R.string.str_renewal_protocol_new_desc_trial else R.string.str_renewal_protocol_new_desc_sub,
                protocolPrivacy, 
                protocolService
            )
            val spannableDesc = SpannableString(descText)
            val linkColor = ContextCompat.getColor(b.desc.context, R.color.color_FF00A681)
            
            // The ints 0 and 1 are the only difference between the two click handlers.
            val clickPrivacy = ProtocolClickLambda(this, 0)
            
            val clickService = ProtocolClickLambda(this, 1)
            
            // A name absent from the formatted text gives -1, and its span is skipped rather than
            // set at an invalid range.
            val indexPrivacy = descText.indexOf(protocolPrivacy)
            if (indexPrivacy >= 0) {
                spannableDesc.setSpan(
                    ColoredClickableSpan2(linkColor, clickPrivacy),
                    indexPrivacy, indexPrivacy + protocolPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            
            val indexService = descText.indexOf(protocolService)
            if (indexService >= 0) {
                spannableDesc.setSpan(
                    ColoredClickableSpan2(linkColor, clickService),
                    indexService, indexService + protocolService.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            
            // A transparent highlight hides the tap flash, and LinkMovementMethod lets the spans
            // receive touches.
            b.desc.setHighlightColor(ContextCompat.getColor(b.desc.context, R.color.transparent))
            b.desc.text = spannableDesc
            b.desc.movementMethod = LinkMovementMethod.getInstance()
            
            // 三行价格/时间
            val product = this.product
            if (product != null) {
                val dateStart = Date()
                // Trial SKUs count trialDays, others count days.
                val days = if (product.isTrialSku) {
                    product.sku.trialDays
                } else {
                    product.sku.days
                }
                // For example, with 7 days dateEnd is seven days after now and dateEve six days
                // after now. All three dates keep the current time of day.
                val cal = Calendar.getInstance().apply { time = dateStart; add(Calendar.DAY_OF_YEAR, days) }
                val dateEnd = cal.time
                val cal2 = Calendar.getInstance().apply { time = dateEnd; add(Calendar.DAY_OF_YEAR, -1) }
                val dateEve = cal2.time

                // Dates are formatted in the default time zone used by Calendar.getInstance.
                b.dateStart.text = formatDate(dateStart)
                b.dateEve.text = formatDate(dateEve)
                b.dateEnd.text = formatDate(dateEnd)

                val isTrialProduct = product.isTrialSku
                
                if (isTrialProduct) {
                    // Prices are stored in hundredths, and dividing by 100 always terminates, so
                    // the result is exact. For example, showPrice 1990 prints as 19.9.
                    b.startLabel.text = getString(R.string.str_renewal_protocol_new_row_trial_start,
                        BigDecimal.valueOf(product.sku.showPrice).divide(BigDecimal(100)).toPlainString(),
                        product.sku.trialDays)
                    b.renewLabel.setText(R.string.str_renewal_protocol_new_row_trial_renew)
                } else {
                    b.startLabel.text = getString(R.string.str_renewal_protocol_new_row_sub_start,
                        BigDecimal.valueOf(product.sku.showPrice).divide(BigDecimal(100)).toPlainString(),
                        unitLabel)
                    b.renewLabel.setText(R.string.str_renewal_protocol_new_row_sub_renew)
                }
                // The renewal row uses subscribePrice with the period word for trials as well as
                // subscriptions.
                b.priceLabel.text = getString(R.string.str_renewal_protocol_new_row_renew_price,
                    BigDecimal.valueOf(product.sku.subscribePrice).divide(BigDecimal(100)).toPlainString(),
                    unitLabel)
            }
        }

        // 支付方式按钮
        if (payChannel == wechatChannel) {
            binding?.payChannelIcon?.setImageResource(R.drawable.ic_pay_wechat)
            binding?.payChannel?.text = getString(R.string.str_wechat_pay)
        } else {
            binding?.payChannelIcon?.setImageResource(R.drawable.ic_pay_ali)
            binding?.payChannel?.text = getString(R.string.str_ali_pay)
        }
        
        binding?.subConfirm?.apply {
            // The button is disabled on every view creation. Any earlier timer is cancelled first
            // so only one countdown runs; start() returns the timer so it can be stored.
            isEnabled = false
            countDownTimer?.cancel()
            countDownTimer = ResendCountDownTimer(this@RenewalProtocolNewDialog).start()
        }
    }

    /** Lets the confirm button be pressed once the reading wait is over. */
    fun enableConfirm() {
        // Because of the safe calls, this does nothing after onDestroyView.
        binding?.subConfirm?.isEnabled = true
    }

    private fun formatDate(date: Date): String {
        // A new formatter is built for each call, using the device locale and the yyyy.MM.dd
        // pattern.
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        return sdf.format(date)
    }

}
