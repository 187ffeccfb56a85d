/*
 * Asks the user to accept the user agreement and privacy policy before logging in, showing both as
 * tappable links inside the message. The caller sets a callback with setListener and then calls
 * show. onCreate runs on the first show: it builds the binding, reads the app name and policy URLs
 * from the subscribe theme, then wires the text and buttons in setupInfoText. The agree button
 * runs the callback and then dismisses, while cancel only dismisses. show returns early when the
 * host activity is finishing or destroyed, and ignores a BadTokenException.
 */
package com.base.subscribe.module.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import unnamed.DialogLoginAlterBinding
import unnamed.LoginAgreementClickListener

class LoginAlterDialog(context: Context) : Dialog(context, R.style.CustomDialog) {

    /**
     * Null until setListener is called; confirming then only dismisses.
     */
    private var listener: (() -> Unit)? = null

    private var appName = ""

    /**
     * Filled in onCreate, so they stay empty until the dialog is first shown.
     */
    var userPrivacy = ""
    var userProtocol = ""

    lateinit var viewBinding: DialogLoginAlterBinding

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        listener?.invoke()
        // The callback runs before dismiss, while the dialog is still showing.
        dismiss()
    }

    private fun setupInfoText() {
        val userPrivacyDescText = "《${context.getString(R.string.str_privacy_policy)}》"
        val userProtocolDescText = "《${context.getString(R.string.str_user_protocol)}》"
        // The arguments are app name, then protocol, then privacy, and the format string must
        // expect that order.
        val bottomText = context.getString(R.string.str_login_dialog_info, appName, userProtocolDescText, userPrivacyDescText)
        val spannable = SpannableString(bottomText)

        val privacyIndex = bottomText.indexOf(userPrivacyDescText)
        val protocolIndex = bottomText.indexOf(userProtocolDescText)

        // The last argument selects the privacy (0) or protocol (1) link
        val linkClickListener1 = LoginAgreementClickListener(this, 0)
        val linkClickListener2 = LoginAgreementClickListener(this, 1)

        spannable.setSpan(linkClickListener1, privacyIndex, privacyIndex + userPrivacyDescText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(linkClickListener2, protocolIndex, protocolIndex + userProtocolDescText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewBinding.tvLoginDialogInfo.highlightColor = ContextCompat.getColor(context, R.color.transparent)
        viewBinding.tvLoginDialogInfo.text = spannable
        viewBinding.tvLoginDialogInfo.movementMethod = LinkMovementMethod.getInstance()

        viewBinding.tvCancel.setOnClickListener(::onCancelClick)
        viewBinding.tvAgreeLogin.setOnClickListener(::onConfirmClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.dialog_login_alter, null, false)
        // Fails the same way for any required child view that the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val tvAgreeLogin = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_agree_login) ?: missingView(R.id.tv_agree_login)
        val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_cancel) ?: missingView(R.id.tv_cancel)
        val tvLoginDialogInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_login_dialog_info) ?: missingView(R.id.tv_login_dialog_info)
        viewBinding = DialogLoginAlterBinding(view as FrameLayout, tvAgreeLogin, tvCancel, tvLoginDialogInfo)
        setContentView(viewBinding.root)
        val subTheme = context.theme.obtainStyledAttributes(SubInitManager.subConfig.themeRes, R.styleable.SubscribeTheme)
        appName = subTheme.getString(R.styleable.SubscribeTheme_appName) ?: ""
        userPrivacy = subTheme.getString(R.styleable.SubscribeTheme_userPrivacyUrl) ?: ""
        userProtocol = subTheme.getString(R.styleable.SubscribeTheme_userProtocolUrl) ?: ""
        subTheme.recycle()
        // Touching outside does not close the dialog; back press still can, since cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false)
        setupInfoText()
    }

    override fun show() {
        val context = this.context
        // Showing a dialog on a finishing or destroyed activity would fail, so the call returns
        // early.
        if ((context is Activity) && (context.isFinishing || context.isDestroyed)) return
        try {
            super.show()
        } catch (_: WindowManager.BadTokenException) { }
    }
}
