/*
 * Shows a login agreement prompt. onCreate reads optional texts, sizes and colours from the style
 * in PhoneLoginHelper.mLoginWarnDialogRes. It then builds the message from a format string using
 * the app name and both document titles in 《》 brackets, and makes each title a span. Cancel only
 * dismisses the dialog; agree dismisses it and then runs confirmAction.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R

/**
 * 登录协议款
 */
internal class LoginWarnDialog(context: Context) : Dialog(context, R.style.pl_customDialog) {
    private val binding by lazy {
        DialogLoginWarnBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Left null, the agree button only dismisses the dialog.
     */
    var confirmAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // If the style can't be resolved, array is null and each styling step is skipped. The
        // titles then fall back to the default strings, and the app name becomes empty.
        var array: TypedArray? =
            try {
                context.obtainStyledAttributes(PhoneLoginHelper.mLoginWarnDialogRes, R.styleable.PnLoginWarnDialog)
            } catch (e: Exception) {
                null
            }

        array?.getColorStateList(R.styleable.PnLoginWarnDialog_pn_deal_text_custom_color)?.let {
            binding.tvLoginDialogInfo.setTextColor(it)
        }

        // getDimension returns pixels, so sizes are applied in COMPLEX_UNIT_PX; the 14 dp default
        // is converted with dpToPx first.
        array?.getDimension(R.styleable.PnLoginWarnDialog_pn_deal_text_size, dpToPx(14f))?.let {
            binding.tvLoginDialogInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }

        array?.getString(R.styleable.PnLoginWarnDialog_pn_button_cancel_text)
            ?.takeIf { !it.isNullOrBlank() }?.let {
                binding.cancel.text = it
            }

        array?.getDimension(R.styleable.PnLoginWarnDialog_pn_button_cancel_text_size, dpToPx(16f))?.let {
            binding.cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }

        array?.getColorStateList(R.styleable.PnLoginWarnDialog_pn_button_cancel_text_color)?.let {
            binding.cancel.setTextColor(it)
        }

        array?.getString(R.styleable.PnLoginWarnDialog_pn_button_confirm_text)
            ?.takeIf { !it.isNullOrBlank() }?.let {
                binding.agree.text = it
            }

        array?.getDimension(R.styleable.PnLoginWarnDialog_pn_button_confirm_text_size, dpToPx(16f))?.let {
            binding.agree.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }

        array?.getColorStateList(R.styleable.PnLoginWarnDialog_pn_button_confirm_text_color)?.let {
            binding.agree.setTextColor(it)
        }

        val appName = array?.getString(R.styleable.PnLoginWarnDialog_pn_title_name) ?: ""

        val ppTxt = array?.getString(R.styleable.PnLoginWarnDialog_pn_privacy_policy_text)
            ?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.str_pl_privacy_policy)

        val uaTxt = array?.getString(R.styleable.PnLoginWarnDialog_pn_user_agreement_text)
            ?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.str_pl_str_protocol)

        // The brackets are part of the text that is searched for and spanned below, so a link
        // covers 《title》 as a whole.
        val pp = "《" + ppTxt + "》"
        val ua = "《" + uaTxt + "》"

        // The format arguments are the app name, then the user agreement, then the privacy policy.
        val string = context.getString(R.string.pl_str_login_dialog_info, appName, ua, pp)


        val sb = SpannableString(string)

        // Each span starts at the first occurrence of its bracketed title. For example, "《ab》"
        // found at index 10 spans 10 to 14.
        val ppStart = string.indexOf(pp)
        val startUa = string.indexOf(ua)

        // The colour falls back to color_009EFF both when the attribute is unset and when array is
        // null.
        val color = array?.getColor(
            R.styleable.PnLoginWarnDialog_pn_deal_text_url_area_color,
            ContextCompat.getColor(context, R.color.color_009EFF)
        )
            ?: ContextCompat.getColor(context, R.color.color_009EFF)
        // All attribute reads happen above this line. The array is recycled once, and the
        // reference is cleared.
        array?.recycle()
        array = null

        sb.setSpan(
            LoginWarnPrivacyLinkClickListener(color, this, ppTxt),
            ppStart,
            ppStart + pp.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        sb.setSpan(
            ProtocolLinkClickListener4(color, this, uaTxt),
            startUa,
            startUa + ua.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A highlight colour of 0 is transparent, so tapping a link paints no selection;
        // LinkMovementMethod routes taps to the spans.
        binding.tvLoginDialogInfo.highlightColor = 0
        binding.tvLoginDialogInfo.text = sb
        binding.tvLoginDialogInfo.movementMethod = LinkMovementMethod.getInstance()

        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.agree.setOnClickListener {
            dismiss()
            confirmAction?.invoke()
        }
    }

    /**
     * Skips showing for a finishing or destroyed activity; a BadTokenException from the window
     * manager is caught and dropped.
     */
    override fun show() {
        //context可能存在activity销毁的情况，需要手动处理
        if (context is Activity) {
            val activity = context as Activity
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
        }
        try {
            super.show()
        } catch (e: WindowManager.BadTokenException) {

        }
    }
}
