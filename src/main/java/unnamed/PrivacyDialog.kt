/*
 * Shows a consent dialog that an outside touch cannot dismiss. Its title, texts, colors, sizes and
 * button backgrounds come from the style resource set on PhoneLoginHelper, and the layout's own
 * values stay when that style can't be read. onCreate inflates the binding, applies the style
 * attributes, wires both buttons, and then builds the clickable policy sentence in
 * applyPolicyText. Only after that does it recycle the TypedArray, because the array must stay
 * readable until that last step. Agreeing dismisses the dialog and then runs onAgree, while cancel
 * only dismisses, and show skips an Activity that is finishing or destroyed.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R

/**
 * 隐私协议弹窗组件，用于展示隐私协议和用户协议的确认弹窗。
 * 支持自定义样式，包括标题、文本颜色、按钮样式等。
 */
class PrivacyDialog(context: Context, private val onAgree : () -> Unit) : Dialog(context, R.style.PnCustomDialog) {
    /**
     * Inflated on first access, so onCreate and getBinding share one instance; the JvmName keeps
     * the generated property getter from clashing with getBinding().
     */
    @get:JvmName("bindingLazy")
    private val binding by lazy { DialogVerifyLoginBinding.inflate(LayoutInflater.from(context)) }

    fun getBinding() = binding

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置点击外部不可关闭弹窗
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        // A missing or invalid style resource gives null, and every attribute block below is then
        // skipped.
        val a = try {
            context.obtainStyledAttributes(PhoneLoginHelper.mConfirmDialogStyleRes, R.styleable.PnDialog)
        } catch (e: Exception) {
            null
        }

        // 用于获取隐私协议弹窗样式、内容配置
        a?.run {
            // Blank strings are ignored so a style cannot empty the layout's title; the button
            // labels below follow the same rule.
            getString(R.styleable.PnDialog_pn_title_name)?.let { title ->
                if (title.isNotBlank()) {
                    getBinding().tvTitle.text = title
                }
            }
            getColorStateList(R.styleable.PnDialog_pn_title_color)?.let { titleTextColor ->
                getBinding().tvTitle.setTextColor(titleTextColor)
            }
            getColorStateList(R.styleable.PnDialog_pn_deal_text_custom_color)?.let { dealTextColor ->
                getBinding().tvInfo.setTextColor(dealTextColor)
            }
            // getDimension returns pixels and falls back to 14dp converted by ScreenUtils;
            // COMPLEX_UNIT_PX stops setTextSize from scaling the value a second time.
            getDimension(
                R.styleable.PnDialog_pn_deal_text_size,
                ScreenUtils.dpToPx(14f).toFloat()
            ).let { dealTextSize ->
                getBinding().tvInfo.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    dealTextSize
                )
            }
            getString(R.styleable.PnDialog_pn_button_cancel_text)?.let {
                 if (it.isNotBlank()) {
                     getBinding().cancel.text = it
                 }
            }
            getDimension(R.styleable.PnDialog_pn_button_cancel_text_size, ScreenUtils.dpToPx(
                16f
            ).toFloat()).let {
                getBinding().cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,it)
            }
            getColorStateList(R.styleable.PnDialog_pn_button_cancel_text_color)?.let {
                getBinding().cancel.setTextColor(it)
            }
            getDrawable(R.styleable.PnDialog_pn_button_cancel_bg)?.let {
                getBinding().cancel.setBackground(it);
            }

            getString(R.styleable.PnDialog_pn_button_confirm_text)?.let {
                if (it.isNotBlank()) {
                    getBinding().agree.text = it
                }
            }
            getDimension(R.styleable.PnDialog_pn_button_confirm_text_size, ScreenUtils.dpToPx(16f).toFloat()).let {
                getBinding().agree.setTextSize(TypedValue.COMPLEX_UNIT_PX,it)
            }
            getColorStateList(R.styleable.PnDialog_pn_button_confirm_text_color)?.let {
                getBinding().agree.setTextColor(it)
            }
            getDrawable(R.styleable.PnDialog_pn_button_confirm_bg)?.let {
                getBinding().agree.setBackground(it)
            }
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
        // The dialog is already dismissed when onAgree runs.
        binding.agree.setOnClickListener {
            dismiss()
            onAgree()
        }
        // 设置隐私协议和用户协议文本及事件
        try{
            // Any exception while building the policy text is swallowed and tvInfo keeps its
            // layout text; this call must come before recycle because it still reads a.
            applyPolicyText(a)
        }catch (_: Exception){
        }
        // 回收TypedArray资源
        a?.recycle()
    }

    /**
     * 重写 show() 方法，在 Activity 已销毁或正在销毁时不显示弹窗，
     * 避免 WindowManager.BadTokenException 异常。
     */
    override fun show() {
        // Only an Activity context is checked; any other context goes straight to super.show().
        if (this.context is Activity) {
            val activity = this.context as Activity
            if (activity.isFinishing || activity.isDestroyed) return
        }
        // BadTokenException can still occur if the window token is gone despite the checks above,
        // and it is dropped.
        try {
            super.show()
        } catch (e: WindowManager.BadTokenException) {
            // Activity 已销毁，忽略
        }
    }

    /**
     * Fills the consent template with both titles wrapped in book-title marks, then attaches a
     * click span to each, built from its title and optional URL.
     */
    private fun applyPolicyText(a: TypedArray?) {
        val privacyPolicyText: String =
            a?.getString(R.styleable.PnDialog_pn_privacy_policy_text)
                ?: context.getString(R.string.str_pl_privacy_policy)
        // A missing attribute and a blank one both fall back to the resource string; the user
        // agreement text below uses the same two-step fallback.
        val privacyText =
            if (privacyPolicyText.isNotBlank()) privacyPolicyText else context.getString(R.string.str_pl_privacy_policy)
        val privacyTextUrl: String? =
            a?.getString(R.styleable.PnDialog_pn_privacy_policy_url)
        val userAgreementTextUrl: String? =
            a?.getString(R.styleable.PnDialog_pn_user_agreement_url)

        val userAgreementText: String =
            a?.getString(R.styleable.PnDialog_pn_user_agreement_text)
                ?: context.getString(R.string.str_pl_str_protocol)
        val dealTextTemp =
            if (userAgreementText.isNotBlank()) userAgreementText else context.getString(R.string.str_pl_str_protocol)
        // With no TypedArray or no attribute set, the link color is color_2782FF.
        val highlightColor: Int = a?.getColor(
            R.styleable.PnDialog_pn_deal_text_url_area_color,
            ContextCompat.getColor(context, R.color.color_2782FF)
        ) ?: ContextCompat.getColor(context, R.color.color_2782FF)
        // The marks belong to the matched and spanned text, so a 4-character title gives a
        // 6-character clickable range.
        val privacyTextFinal = "《$privacyText》"
        val dealTextFinal = "《$dealTextTemp》"
        val totalText = context.getString(R.string.str_pl_code_verify_user_info, privacyTextFinal, dealTextFinal)
        SpannableString(totalText).apply {
            // indexOf takes the first occurrence; if the template leaves a title out it returns
            // -1, setSpan then throws, and the catch in onCreate absorbs it.
            val privacyStartIndex = totalText.indexOf(privacyTextFinal)
            val dealStart = totalText.indexOf(dealTextFinal)
            val spanPrivacy = PrivacyLinkClickListener(
                highlightColor,
                this@PrivacyDialog, privacyText,
                privacyTextUrl
            )
            val spanDeal = ProtocolLinkClickListener(
                highlightColor,
                this@PrivacyDialog,
                dealTextTemp,
                userAgreementTextUrl
            )
            setSpan(spanPrivacy, privacyStartIndex, privacyStartIndex + privacyTextFinal.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(spanDeal, dealStart, dealStart + dealTextFinal.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            getBinding().tvInfo.text = this
            // LinkMovementMethod lets the spans receive taps, and the transparent highlight hides
            // the pressed-link background.
            getBinding().tvInfo.movementMethod = LinkMovementMethod.getInstance()
            getBinding().tvInfo.highlightColor = Color.TRANSPARENT
        }
    }
}
