/*
 * Drives the no-SMS login page, which offers third-party login buttons, a close button and a
 * privacy-agreement toggle. onCreateView inflates pl_frag_no_sms, checks a fixed list of child ids
 * in order and either stores the found views in viewBinding or throws, naming the first missing
 * id. onViewCreated then registers a back handler and shows or hides each login row from
 * PhoneLoginHelper flags. It wires the click listeners, applies styling read from
 * PhoneLoginHelper.mPhoneStyleRes and builds the tappable agreement sentence. The agreement state
 * lives in isAgreed and is mirrored into PhoneLoginHelper.smsPrivacyState.
 */
package com.callaren.phonelogin.page.fragment

import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.widget.PlHideBordView
import unnamed.BackPressCallback
import unnamed.ClickDispatcher4
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import unnamed.CommonUtils3
import unnamed.LogUtil
import unnamed.PlNoSmsClickListener
import unnamed.PrivacyClickListener
import unnamed.ProtocolClickListener
import unnamed.SmsLoginViews
import unnamed.WindowUtil2
import unnamed.dpToPx

internal class PlNoSmsFrag : Fragment(), Bean {

    companion object {
        /** The page's starting state, read by its login-choice clicks (ClickDispatcher4). */
        const val INITIAL_STATE = 0
    }

    /**
     * Set only by a successful onCreateView; null before that, so later code reaches the views
     * through safe calls.
     */
    var viewBinding: SmsLoginViews? = null

    /**
     * Survives view recreation, so a rebuilt view restores the checkbox from it. onDestroy resets
     * it to false when the fragment itself goes away.
     */
    var isAgreed: Boolean = false

    /**
     * 隐私政策协议点击
     */

    fun clickPrivacy(text: String, privacyPolicyUrl: String?) {
        // The page URL comes from PhoneLoginHelper.mProtocolParams.privacyProtocolUrl, and the
        // title is the tapped text. requireActivity() throws if the fragment is detached.
        val htmlTransfer = Bundle().apply {
            putString(
                "url",
                PhoneLoginHelper.mProtocolParams.privacyProtocolUrl
            )
            putString("title", text)
        }
        PhoneLoginWebClientActivity.openPageTarget(requireActivity(), htmlTransfer)
    }

    /**
     * 用户协议点击
     */

    fun clickProtocol(text: String, userAgreeUrl: String?) {
        val htmlTransfer = Bundle().apply {
            // Same Bundle shape as clickPrivacy, with mProtocolParams.userProtocolUrl as the URL.
            putString("url", PhoneLoginHelper.mProtocolParams.userProtocolUrl)
            putString("title", text)
        }
        PhoneLoginWebClientActivity.openPageTarget(requireActivity(), htmlTransfer)
    }

    /**
     * Each name falls back to its string resource in two cases: when the array or attribute is
     * null, and when the styled value is blank. A name such as "Privacy" is wrapped into
     * "《Privacy》", placed into str_pl_code_verify_user_info, and the first match of each wrapped
     * name becomes a span.
     */
    private fun applyAgreementText(views: SmsLoginViews, mPhoneArray: TypedArray?) {
        val privacyPolicyName =
            mPhoneArray?.getString(R.styleable.PhonePage_pn_privacy_policy_text)
                ?: getString(R.string.str_pl_privacy_policy)
        val privacyPolicyName2 =
            if (privacyPolicyName.isBlank()) requireActivity().getString(R.string.str_pl_privacy_policy) else privacyPolicyName

        val privacyPolicyUrl =
            mPhoneArray?.getString(R.styleable.PhonePage_pn_privacy_policy_url)

        val userAgreementUrl =
            mPhoneArray?.getString(R.styleable.PhonePage_pn_user_agreement_url)

        val userAgreementName =
            mPhoneArray?.getString(R.styleable.PhonePage_pn_user_agreement_text)
                ?: getString(R.string.str_pl_str_protocol)
        val userAgreementName2 =
            if (userAgreementName.isBlank()) requireActivity().getString(R.string.str_pl_str_protocol) else userAgreementName

        // color_2782FF is used both when no array exists and when the attribute is absent.
        val protocolAreaColor =
            mPhoneArray?.getColor(
                R.styleable.PhonePage_pn_deal_text_url_area_color,
                ContextCompat.getColor(requireContext(), R.color.color_2782FF)
            )
                ?: ContextCompat.getColor(requireContext(), R.color.color_2782FF)

        //协议、隐私配置
        val privacyPolicyNameBook = buildString {
            append("《")
            append(privacyPolicyName2)
            append("》")
        }
        val userAgreementNameBook = buildString {
            append("《")
            append(userAgreementName2)
            append("》")
        }
        val fullText = requireActivity().getString(
            R.string.str_pl_code_verify_user_info,
            privacyPolicyNameBook,
            userAgreementNameBook
        )
        val spannableString = SpannableString(fullText)

        // If the formatted text lacks a wrapped name, indexOf gives -1 and setSpan throws
        // IndexOutOfBoundsException. The try around the call in onViewCreated swallows it, and the
        // agreement text is left unset. If both names are equal, both spans start at the same
        // first match.
        val privacyPolicyIndex = fullText.indexOf(privacyPolicyNameBook)
        val userAgreementIndex = fullText.indexOf(userAgreementNameBook)
        spannableString.setSpan(
            PrivacyClickListener(protocolAreaColor, this, kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = privacyPolicyName2 }, privacyPolicyUrl.orEmpty()),
            privacyPolicyIndex,
            privacyPolicyIndex + privacyPolicyNameBook.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ProtocolClickListener(protocolAreaColor, this, userAgreementName2, userAgreementUrl),
            userAgreementIndex,
            userAgreementIndex + userAgreementNameBook.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        views.agreeInfo.text = spannableString
        // LinkMovementMethod passes taps on agreeInfo to clickable spans. The transparent
        // highlight hides the tap flash.
        views.agreeInfo.movementMethod =
            LinkMovementMethod.getInstance()
        views.agreeInfo.highlightColor = Color.TRANSPARENT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.pl_frag_no_sms, container, false)
        // 依次查找布局中的控件，缺少任何一个时抛出异常
        var id = R.id.agreeInfo
        run {
            val agreeInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.clTopTitle
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.close
            val close = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.csBottomRoot
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.flAli
            ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.ivGoAliLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivGoHonorLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivGoHwLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivGoWxLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.llGoAliLogin
            val llGoAliLogin = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llGoHonorLogin
            val llGoHonorLogin = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llGoHwLogin
            val llGoHwLogin = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llGoWxLogin
            val llGoWxLogin = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llPhoneParent
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.multipleIvAgree
            val multipleIvAgree = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            // The root is cast, not looked up, so a root of another type fails here with
            // ClassCastException, not the NullPointerException below.
            val rlRootView = view as PlHideBordView
            id = R.id.tvGoAliLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvGoHonorLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvGoHwLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvGoWxLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.viewHolder
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            viewBinding = SmsLoginViews(
                rlRootView = rlRootView,
                agreeInfo = agreeInfo,
                close = close,
                llGoAliLogin = llGoAliLogin,
                llGoHonorLogin = llGoHonorLogin,
                llGoHwLogin = llGoHwLogin,
                llGoWxLogin = llGoWxLogin,
                multipleIvAgree = multipleIvAgree,
                tvTitle = tvTitle
            )
            // Returns from onCreateView itself, so the throw is reached only when some lookup
            // returned null and left run early.
            return rlRootView
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroy() {
        isAgreed = false
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogUtil.e("PhoneLoginHelper", "initView")

        try {
            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            // Any exception while registering is ignored.
            val onBackPressedCallback: OnBackPressedCallback = BackPressCallback(2, this)
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                onBackPressedCallback
            )
        } catch (e: Exception) {
        }

        viewBinding?.apply {
            // 支付宝登录按钮
            llGoAliLogin?.isVisible = PhoneLoginHelper.mAliBtnPair.second
            // 微信登录按钮
            llGoWxLogin?.isVisible = PhoneLoginHelper.mWeiXinBtnPair.second
            // 华为登录按钮
            llGoHwLogin?.isVisible = PhoneLoginHelper.mHuaweiBtnPair.second
            // 荣耀登录按钮
            llGoHonorLogin?.isVisible = PhoneLoginHelper.mHonorBtnPair.second

            llGoHwLogin?.setOnClickListener(PlNoSmsClickListener(this@PlNoSmsFrag, 2))

            llGoHonorLogin?.setOnClickListener(ClickDispatcher4(1))

            llGoAliLogin?.setOnClickListener( ClickDispatcher4(2))

            llGoWxLogin?.setOnClickListener(ClickDispatcher4(3))
        }

        var mPhoneArray: TypedArray? = null
        try {
            // If this fails, mPhoneArray stays null and every styled customization below is
            // skipped, leaving layout and resource defaults.
            mPhoneArray = requireContext().obtainStyledAttributes(
                PhoneLoginHelper.mPhoneStyleRes,
                R.styleable.PhonePage
            )
        } catch (e: Exception) {
        }

        viewBinding?.apply {
            mPhoneArray?.getDrawable(R.styleable.PhonePage_pn_back_icon)
                ?.let { close.setImageDrawable(it) }
            //信任登陆文本
            var smsTitle = mPhoneArray?.getString(R.styleable.PhonePage_pn_no_sms_title_name)
            // A blank styled title counts as absent, so the layout's title text stays.
            smsTitle = if (smsTitle.isNullOrBlank()) {
                null
            } else {
                smsTitle
            }
            smsTitle?.let(tvTitle::setText)
            //信任字体颜色
            mPhoneArray?.getColorStateList(R.styleable.PhonePage_pn_title_color)?.let {
                tvTitle.setTextColor(it)
            }
            close.setOnClickListener(PlNoSmsClickListener(this@PlNoSmsFrag, 0))
            //选中、未选中图片设置
            mPhoneArray?.getDrawable(R.styleable.PhonePage_pn_sel_img_state)?.let {
                multipleIvAgree.setImageDrawable(it)
            }
            //默认字体大小-协议、隐私
            mPhoneArray?.getDimension(
                R.styleable.PhonePage_pn_deal_text_size,
                12f.dpToPx()
            )?.let { agreeInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
            //协议、隐私文本颜色
            mPhoneArray?.getColorStateList(R.styleable.PhonePage_pn_deal_text_custom_color)?.let {
                agreeInfo.setTextColor(it)
            }

            try {
                applyAgreementText(this, mPhoneArray)
            } catch (e: Exception) {
            }

            // The checkbox and PhoneLoginHelper.smsPrivacyState are synced from isAgreed before
            // the toggle listener is attached.
            multipleIvAgree.isSelected = isAgreed
            PhoneLoginHelper.smsPrivacyState = isAgreed
            // 隐私同意状态监听
            multipleIvAgree.setOnClickListener(PlNoSmsClickListener(this@PlNoSmsFrag, 1))

            // Tablets get the system bars' bottom inset as root padding. Phones get a transparent window
            // with root bottom padding equal to the reported bottom inset, e.g. 48 px inset gives
            // 48 px padding.
            if (CommonUtils3.isTablet(requireContext())) {
                viewBinding?.apply {
                    // The listener returns the insets unconsumed, so child views still receive
                    // them.
                    ViewCompat.setOnApplyWindowInsetsListener(rlRootView) { root, insets ->
                        root.setPadding(0, 0, 0, insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars()).bottom)
                        insets
                    }
                }
            } else {
                WindowUtil2.applyTransparent(requireActivity().window)
                // The callback looks up viewBinding each time it runs instead of capturing the
                // root view once.
                WindowUtil2.setInsetsCallback(requireActivity()) { windowInsets, bottom ->
                    viewBinding?.rlRootView?.setPadding(0, 0, 0, bottom)
                }
            }
        }
        // Recycled only after every read, applyAgreementText's included; the array must not be
        // touched after this.
        mPhoneArray?.recycle()
    }
}
