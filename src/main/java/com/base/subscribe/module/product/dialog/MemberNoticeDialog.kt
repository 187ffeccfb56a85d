/*
 * Shows a full-width member notice dialog with a close button, a pay button and a protocol text,
 * all styled from attributes of themeStyle. onCreate reads the theme, applies it to the bound
 * views, wires the clicks and then builds the notice text. Subscription products with a nonzero
 * subscribe price get their text through PaySdkManager.getAutoSubPrice with a
 * MemberNoticeTextBuilder, and all others get a fixed text with one linked protocol name. The pay
 * button closes the dialog and then runs onBtnClick, while the close button only closes it.
 */
package com.base.subscribe.module.product.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.WindowManager

import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt

import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity

import unnamed.DialogMemberNoticeBinding
import unnamed.MemberNoticeTextBuilder
import unnamed.ProtocolLinkClickListener5

class MemberNoticeDialog(context: Context, val product: ProductEntity, val onBtnClick: (() -> Unit)?) :
    Dialog(context, R.style.SubDialogStyle) {

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    val viewBinding by lazy { DialogMemberNoticeBinding.inflate(layoutInflater) }

    /**
     * These public styling fields are overwritten in onCreate from the theme, so values assigned
     * before showing are replaced; only themeStyle must be set beforehand.
     */
    var closeIcon: Drawable? = null
    var background: Drawable? = null
    var themeStyle = R.style.MemberNoticeDialog
    var titleColor: Int = Color.BLACK
    var subLinkSpanColor: Int = 0xFF0660FC.toInt()
    var subProtocolTextColor: Int = 0xFF7E7975.toInt()
    private var buttonBackground: Drawable? = null
    private var buttonTextColor: Int = Color.BLACK
    /**
     * Filled from the theme in onCreate, or left as an empty string when the attribute is missing.
     */
    var vipServiceProtocol: String = ""
    var vipRenewalProtocol: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        // The attribute fallbacks below match the field initializers, so a theme without these
        // attributes looks the same as the defaults.
        val ta = context.theme.obtainStyledAttributes(themeStyle, R.styleable.ProtocolDialogTheme)
        closeIcon = ta.getDrawable(R.styleable.ProtocolDialogTheme_closeIcon)
            ?: AppCompatResources.getDrawable(context, R.drawable.ic_dialog_close)
        background = ta.getDrawable(R.styleable.ProtocolDialogTheme_background)
            ?: AppCompatResources.getDrawable(context, R.drawable.bg_white_radius_16)

        titleColor = ta.getColor(R.styleable.ProtocolDialogTheme_titleColor, Color.BLACK)
        subLinkSpanColor = ta.getColor(R.styleable.ProtocolDialogTheme_subLinkSpanColor, "#FF0660FC".toColorInt())
        subProtocolTextColor = ta.getColor(R.styleable.ProtocolDialogTheme_subProtocolTextColor, "#FF7E7975".toColorInt())
        buttonBackground = ta.getDrawable(R.styleable.ProtocolDialogTheme_buttonBackground) ?: ColorDrawable(Color.WHITE)
        buttonTextColor = ta.getColor(R.styleable.ProtocolDialogTheme_buttonTextColor, Color.BLACK)
        vipServiceProtocol = ta.getString(R.styleable.ProtocolDialogTheme_vipServiceProtocol) ?: ""
        vipRenewalProtocol = ta.getString(R.styleable.ProtocolDialogTheme_vipRenewalProtocol) ?: ""
        // The TypedArray is recycled only after every attribute is read.
        ta.recycle()

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.run {
            setWindowAnimations(R.style.show_bottom_in_out)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
        }

        viewBinding.run {
            container.run {
                // The label is needed because inside container.run a bare background would mean
                // the container's own property.
                background = this@MemberNoticeDialog.background
            }
            ivClose.run {
                setImageDrawable(closeIcon)
            }
            title.run {
                setTextColor(titleColor)
            }

            tvMemberNoticeInfo.run {
                setTextColor(subProtocolTextColor)
            }

            tvGoPay.run {
                background = buttonBackground
                setTextColor(buttonTextColor)
            }
        }
        setClickListeners()

        // A subscription product whose subscribePrice is 0 gets the fixed text, and so does any
        // product that is not a subscription.
        if (product.isSubProduct() && product.sku.subscribePrice != 0L) {
            autoProtocolTextBuilder()
        } else {
            foreProtocolTextBuilder()
        }
    }

    private fun autoProtocolTextBuilder() {
        PaySdkManager.getAutoSubPrice(product.sku, MemberNoticeTextBuilder(this))
    }

    private fun foreProtocolTextBuilder() {
        // This local shadows the themed field of the same name; the linked text is built from the
        // string resource wrapped in 《 and 》.
        val vipServiceProtocol = "《${context.getString(R.string.string_protocol_vip_service)}》"
        val text = context.getString(
            R.string.str_member_notice_bottom_forever,
            vipServiceProtocol
        )
        val spannable = SpannableString(text)
        // The format string must contain its argument; otherwise indexOf gives -1 and setSpan
        // fails. The span covers the whole bracketed name, brackets included.
        val subStartIndex = text.indexOf(vipServiceProtocol)
        val subJumpListener = ProtocolLinkClickListener5(this@MemberNoticeDialog, subLinkSpanColor)
        spannable.setSpan(
            subJumpListener,
            subStartIndex,
            subStartIndex + vipServiceProtocol.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A transparent highlight keeps a tapped link from showing a colored selection box.
        viewBinding.tvMemberNoticeInfo.highlightColor =
            ContextCompat.getColor(context, R.color.transparent)
        viewBinding.tvMemberNoticeInfo.text = spannable
        // LinkMovementMethod is what lets a TextView pass taps on to the clickable spans in its
        // text.
        viewBinding.tvMemberNoticeInfo.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setClickListeners() {
        viewBinding.ivClose.setOnClickListener {
            onCloseClick()
        }

        viewBinding.tvGoPay.setOnClickListener {
            onConfirmClick()
        }
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * Dismissing comes first, so onBtnClick runs after the dialog has started closing.
     */
    private fun onConfirmClick() {
        dismiss()
        onBtnClick?.invoke()
    }

    /**
     * Resolves a string through the dialog's context, for code that holds only this dialog.
     */
    fun getString(@StringRes res: Int): String {
        return context.getString(res)
    }


    /**
     * These static forwarders give code that holds only the dialog and the clicked view access to
     * the private click handlers; the view argument is ignored.
     */
    companion object {
        /** The close button's click, as MemberNoticeClickListener2 (index 0) calls it. */
        @JvmStatic
        fun onCloseClick(dialog: MemberNoticeDialog, view: android.view.View) = dialog.onCloseClick()

        /** The pay button's click, as MemberNoticeClickListener2 (other indexes) calls it. */
        @JvmStatic
        fun onConfirmClick(dialog: MemberNoticeDialog, view: android.view.View) = dialog.onConfirmClick()
    }
}
