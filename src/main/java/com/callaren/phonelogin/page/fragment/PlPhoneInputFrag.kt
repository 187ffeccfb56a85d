/*
 * Shows the phone-number entry step of a login flow and applies a theme from the styled attributes
 * named by PhoneLoginHelper.mPhoneStyleRes. onCreateView looks up every required view and builds
 * viewBinding, which the other methods read. onViewCreated then wires the third-party login
 * entries, the input filter and watcher, the agreement text and the checkbox. On tablets it sizes
 * the input area through refreshAreaLayout and updateAreaHeight. On phones it shifts the form
 * above the keyboard through adjustForKeyboard. submitPhone encrypts the trimmed number and starts
 * the verify-code coroutine. The loading helpers defer to PhoneLoginHelper.mLoadDialogCallback
 * when one is set.
 */
package com.callaren.phonelogin.page.fragment

import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.widget.PlHideBordView

import unnamed.BackPressCallback
import unnamed.ClickDispatcher
import unnamed.ClickDispatcher4
import unnamed.ClickRouter
import unnamed.CoroutineLauncher
import unnamed.CommonUtils3
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import unnamed.DispatchAdapter
import unnamed.DispatchingCallback
import unnamed.GlobalLayoutListener
import unnamed.InputFilterImpl
import unnamed.PhoneLoginLoadingDialog
import unnamed.LogUtil
import unnamed.NetworkStateHolder
import unnamed.PhoneInputBinding
import unnamed.PhoneInputClickListener
import unnamed.PhoneNumberEncryptor
import unnamed.PhoneInputPrivacyClickListener
import unnamed.ProtocolClickListener3
import unnamed.ScreenUtils
import unnamed.SendVerifyCodeCoroutine
import unnamed.StringUtils
import unnamed.TextChangeListener
import unnamed.WindowUtil2

/**
 * 手机号输入页面
 *
 */
class PlPhoneInputFrag : Fragment(), Bean {

    /**
     * Assigned only in onCreateView, after every required child view has been found; until then
     * each use goes through a safe call and does nothing.
     */
    var viewBinding: PhoneInputBinding? = null

    /**
     * Kept so that onDestroyView can detach the same watcher instance that onViewCreated attached
     * to etInputPhone.
     */
    var phoneTextWatcher: TextChangeListener? = null

    /**
     * Lazily created by showLoading and set back to null by hideLoading, so the next show builds a
     * new dialog.
     */
    var loadingDialog: PhoneLoginLoadingDialog? = null

    //用户选中的隐私合同状态 是否同意合同: false=未选中，true=选中
    var isPrivacyAgreed = false

    //用户信息区域高度
    var areaHeight = INITIAL_VALUE

    //底部高度
    var bottomHeight = INITIAL_VALUE

    /**
     * INITIAL_VALUE acts as the "not measured yet" marker for areaHeight and bottomHeight;
     * refreshAreaLayout resizes only once both differ from it.
     */
    companion object {
        //初始高度值
        const val INITIAL_VALUE = 0

        // 根据键盘高度平移输入区域，避免按钮被键盘遮挡
        @JvmStatic
        fun adjustForKeyboard(zk: PhoneInputBinding, keyboardHeight: Int) {

            // keyboardHeight arrives from the inset callback set up in onViewCreated; a value of 0
            // or less means the keyboard is hidden.
            LogUtil.i("PhoneLoginHelper", "phone-k-height:$keyboardHeight")

            // rootHeight is the full height of the root view, and the window position of the
            // protocol row marks how far down the form reaches.
            val rootHeight: Int = zk.rootLayout.height
            val array = IntArray(2)
            val btnGetPhone = zk.protocol
            //获取view在窗口中的位置
            btnGetPhone.getLocationInWindow(array)
            val btnViewHeight = btnGetPhone.height

            LogUtil.i("PhoneLoginHelper", "phone-rootHeight:$rootHeight -- btnHeight:$btnViewHeight")
            LogUtil.i("PhoneLoginHelper", "phone-btn-top:${array[1]}")

            //父容器view
            val layoutParent = zk.llPhoneParent

            // Example: root 2000px, keyboard 800px, visible 1200px; protocol top 1100px, height
            // 200px, no translation gives bottom 1300px, so the parent moves up by -100px.
            if (keyboardHeight > 0) {
                val visibleRootHeight = (rootHeight - keyboardHeight)
                // getLocationInWindow already includes the current translation, so subtracting
                // translationY recovers the untranslated bottom. A repeat call with the same
                // keyboard gives 1000 + 200 + 100 = 1300 again instead of compounding the shift.
                val btnBottom = btnViewHeight + array[1] - layoutParent.translationY.toInt()
                LogUtil.i("PhoneLoginHelper", "phone-kHeight:$visibleRootHeight -- btnDistance:${btnBottom}")
                if (btnBottom > visibleRootHeight) {
                    // When the bottom already fits, the earlier translation is left as it is; only
                    // a hidden keyboard resets it.
                    layoutParent.translationY = -(btnBottom - visibleRootHeight).toFloat()
                }
            } else {
                // With the keyboard closed, the parent returns to its laid-out position.
                layoutParent.translationY = 0F
            }
        }
    }

    /**
     * 隐藏加载框
     */
    fun hideLoading() {
        // An externally supplied loading callback takes precedence, and then the local dialog is
        // not touched.
        val callback = PhoneLoginHelper.mLoadDialogCallback
        if (callback != null) {
            callback.dismissLoadDialog()
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * 显示加载框
     */
    fun showLoading() {
        // requireActivity throws when the fragment is not attached; the catch swallows that, so
        // nothing is shown in that state.
        try {
            val activity = requireActivity()
            val callback = PhoneLoginHelper.mLoadDialogCallback
            if (callback != null) {
                callback.showLoadDialog(activity)
            } else {
                // Reuses the existing dialog, so repeated calls do not stack several dialogs.
                if (loadingDialog == null) {
                    loadingDialog = PhoneLoginLoadingDialog(activity)
                }
                loadingDialog?.show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 隐私政策
     *
     * @param text 隐私政策名称
     * @param privacyPolicyUrl 隐私政策地址
     */
    fun clickPrivacy(
        text: String,
        privacyPolicyUrl: String?
    ) {
        // The web page receives its address under "url" and its heading under "title". Here the
        // address is read from PhoneLoginHelper.mProtocolParams.privacyProtocolUrl.
        val bundle = Bundle()

        bundle.putString("url", PhoneLoginHelper.mProtocolParams.privacyProtocolUrl)
        bundle.putString("title", text)
        PhoneLoginWebClientActivity.openPageTarget(requireActivity(), bundle)
    }

    /**
     * 用户协议
     *
     * @param text         协议名称
     * @param userAgreeUrl 协议地址
     */
    fun clickProtocol(
        text: String,
        userAgreeUrl: String?
    ) {
        val bundle = Bundle()

        // Like clickPrivacy, the address comes from PhoneLoginHelper.mProtocolParams, here the
        // userProtocolUrl field, with the given text as the page title.
        bundle.putString("url", PhoneLoginHelper.mProtocolParams.userProtocolUrl)
        bundle.putString("title", text)
        PhoneLoginWebClientActivity.openPageTarget(requireActivity(), bundle)

    }

    /**
     * 刷新页面
     */
    fun refreshAreaLayout() {
        // The area sizing applies only on tablets; on phones the layout is left to the keyboard
        // handling in adjustForKeyboard.
        if (CommonUtils3.isTablet(requireContext())) {
            LogUtil.i("PhoneLoginHelper", "mAreaH:$areaHeight - mBottomH:$bottomHeight")

            // Both heights must have been measured before resizing; otherwise a global layout
            // listener is registered on llInputPhoneArea. That listener receives the binding and
            // this fragment so it can continue once layout has happened.
            if (areaHeight != INITIAL_VALUE && bottomHeight != INITIAL_VALUE) {
                LogUtil.i("PhoneLoginHelper", "changeAreaH")
                updateAreaHeight()
            } else {
                // The call is skipped when viewBinding is still null, for example if this runs
                // before onCreateView has finished.
                viewBinding?.let { zk ->
                    zk.llInputPhoneArea.viewTreeObserver.addOnGlobalLayoutListener(
                        GlobalLayoutListener(zk, this@PlPhoneInputFrag, 0)
                    )
                }
            }
        }
    }

    /**
     * Sizes llPhoneParent and the viewHolder spacer from the screen height. Screens taller than
     * 458dp get fixed sizes, and smaller ones get sizes computed from the measured area and bottom
     * heights.
     */
    fun updateAreaHeight() {

        val renderHeight: Int = CommonUtils3.getScreenHeight(requireActivity())
        val off: Int = ScreenUtils.dpToPx(28f)
        val maxHeight = ScreenUtils.dpToPx(458f)
        val viewHolderMax = ScreenUtils.dpToPx(200f)

        // fullHeight is the measured content plus a 28dp margin. Example: area 600px and bottom
        // 300px with 1dp = 3px gives 600 + 300 + 84 = 984px.
        val fullHeight = (areaHeight + bottomHeight) + off

        viewBinding?.let { zk ->

            zk.viewHolder.apply {

                val params = layoutParams
                val layoutParams2 = zk.llPhoneParent
                val layoutParams22 = layoutParams2.layoutParams

                // On a tall screen the parent is capped at 458dp and the spacer fixed at 200dp,
                // whatever the measured content is.
                if (renderHeight > maxHeight) {
                    layoutParams22.height = maxHeight
                    layoutParams2.layoutParams = layoutParams22

                    params.height = viewHolderMax
                    layoutParams = params
                } else {
                    // On a short screen the parent takes fullHeight and the spacer half of it, for
                    // example 984px and 492px. Assigning layoutParams back is what requests the
                    // new layout.
                    layoutParams22.height = fullHeight
                    layoutParams2.layoutParams = layoutParams22

                    params.height = (fullHeight / 2.0f).toInt()
                    layoutParams = params
                }
            }

        }

    }

    /**
     * 提交手机号
     */
    fun submitPhone() {
        //手机号
        val phoneStr = (viewBinding?.etInputPhone?.text?.toString() ?: "").trim()
        LogUtil.i("PhoneLoginHelper", "phone-phone:$phoneStr")

        // Only the encrypted form is passed on as the entry; a null result becomes an empty string
        // in the launch below.
        val entry = PhoneNumberEncryptor.encrypt(phoneStr)
        LogUtil.i("PhoneLoginHelper", "phone-entry:\n$entry\n")

        LogUtil.i("PhoneLoginHelper", "netState:${NetworkStateHolder.getInstance().value.state}")

        // Running in lifecycleScope ties the request to the fragment lifecycle, so it is cancelled
        // when the fragment is destroyed.
        CoroutineLauncher.launch(
            lifecycleScope,
            null,
            null,
            { SendVerifyCodeCoroutine(this@PlPhoneInputFrag, entry.orEmpty(), phoneStr).run() },
            3
        )
    }

    /**
     * 处理隐私政策协议
     *
     *
     * @param ta
     */
    fun setupProtocolText(
        zk: PhoneInputBinding,
        ta: TypedArray?
    ) {

        //隐私政策名称
        val privacyTitle = ta?.getString(R.styleable.PhonePage_pn_privacy_policy_text)
            ?: getString(R.string.str_pl_privacy_policy)

        // A title falls back to the default string resource when the attribute array is missing or
        // the attribute is absent; a blank value is replaced as well.
        val privacyTitleReal =
            if (privacyTitle.isBlank()) requireActivity().getString(R.string.str_pl_privacy_policy) else privacyTitle

        //用户隐私政策Url
        val privacyUrl = ta?.getString(R.styleable.PhonePage_pn_privacy_policy_url)

        //用户协议url
        val userAgreementUrl = ta?.getString(R.styleable.PhonePage_pn_user_agreement_url)
        //用户协议
        val agreementTitle = ta?.getString(R.styleable.PhonePage_pn_user_agreement_text)
            ?: getString(R.string.str_pl_str_protocol)


        // The same fallback rule applies to the user agreement title.
        val agreementTitleReal =
            if (agreementTitle.isBlank()) requireActivity().getString(R.string.str_pl_str_protocol) else agreementTitle

        // 超链接字体颜色
        val hyperlinkColor =
            ta?.getColor(
                R.styleable.PhonePage_pn_deal_text_url_area_color,
                ContextCompat.getColor(requireContext(), R.color.login_theme_color)
            )
                ?: ContextCompat.getColor(
                    requireContext(),
                    R.color.login_theme_color
                )

        // Each title is wrapped in 《》, and the exact same strings are searched for below to locate
        // the clickable ranges.
        val privacyHyper = StringUtils.appendStringCharAndGet(StringBuilder("《"), privacyTitleReal, '》')
        val agreementHyper = StringUtils.appendStringCharAndGet(StringBuilder("《"), agreementTitleReal, '》')

        val privacyPolicyText = requireActivity().getString(
            R.string.str_pl_code_verify_user_info,
            privacyHyper, agreementHyper
        )

        // The format resource places both wrapped titles into one sentence. indexOf finds the
        // first occurrence of each, so the spans cover the text the user sees.
        val spanString = SpannableString(privacyPolicyText)
        val agreementIndex = privacyPolicyText.indexOf(privacyHyper)
        val protocolIndex = privacyPolicyText.indexOf(agreementHyper)

        //隐私政策
        val privacyClick = PhoneInputPrivacyClickListener(
            hyperlinkColor, this@PlPhoneInputFrag, kotlin.jvm.internal.Ref.ObjectRef<String?>().apply { element = privacyTitleReal }, privacyUrl.orEmpty()
        )

        //用户协议
        val protocolClick = ProtocolClickListener3(
            hyperlinkColor,
            this@PlPhoneInputFrag,
            agreementTitleReal,
            userAgreementUrl
        )

        // If a wrapped title is not found, indexOf gives -1 and setSpan throws; onViewCreated
        // wraps this method in a try, so the text then stays unlinked.
        spanString.setSpan(
            privacyClick,
            agreementIndex,
            agreementIndex + privacyHyper.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanString.setSpan(
            protocolClick,
            protocolIndex,
            protocolIndex + agreementHyper.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is what routes taps to the clickable spans, and the transparent
        // highlight stops the tapped range from being tinted.
        zk.agreeInfo.apply {
            text = spanString
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Rotation or a resize can change the available height, so the tablet sizing is recomputed
     * with the current configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshAreaLayout()
    }

    /**
     * Inflates the layout and fills viewBinding by hand; a missing required view aborts creation
     * with a NullPointerException naming that id.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.pl_frag_input_phone_layout, container, false)

        // 依次查找布局中必需的控件，缺失时抛出异常
        var missingId = R.id.agreeInfo
        // missingId is updated before each lookup, so when a lookup returns null, return@bind
        // leaves the block and the throw below reports exactly that id. Lookups whose result is
        // discarded only check that the view is present.
        run bind@{
            val agreeInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                ?: return@bind
            missingId = R.id.btnGetPhone
            val btnGetPhone = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                ?: return@bind
            missingId = R.id.clTopTitle
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
            missingId = R.id.close
            val close = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@bind
            missingId = R.id.csBottomRoot
            val csBottomRoot = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                ?: return@bind
            missingId = R.id.etInputPhone
            val etInputPhone = ViewBindings.findChildViewById<AppCompatEditText>(view, missingId)
                ?: return@bind
            missingId = R.id.flAli
            ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind
            missingId = R.id.ivClearInput
            val ivClearInput = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@bind
            missingId = R.id.ivGoAliLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
            missingId = R.id.ivGoHonorLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
            missingId = R.id.ivGoHwLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
            missingId = R.id.ivGoWxLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
            missingId = R.id.llGoAliLogin
            val llGoAliLogin = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                ?: return@bind
            missingId = R.id.llGoHonorLogin
            val llGoHonorLogin = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                ?: return@bind
            missingId = R.id.llGoHwLogin
            val llGoHwLogin = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                ?: return@bind
            missingId = R.id.llGoWxLogin
            val llGoWxLogin = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                ?: return@bind
            missingId = R.id.llInputArea
            val llInputArea = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                ?: return@bind
            missingId = R.id.llInputPhoneArea
            val llInputPhoneArea = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                ?: return@bind
            missingId = R.id.llPhoneParent
            val llPhoneParent = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                ?: return@bind
            missingId = R.id.multipleIvAgree
            val multipleIvAgree = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@bind
            missingId = R.id.protocol
            val protocol = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                ?: return@bind
            // The root of the layout itself must be a PlHideBordView; any other type fails this
            // cast with a ClassCastException.
            val rootLayout = view as PlHideBordView
            missingId = R.id.tvGoAliLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
            missingId = R.id.tvGoHonorLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
            missingId = R.id.tvGoHwLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
            missingId = R.id.tvGoWxLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
            missingId = R.id.tvPhoneInfo
            val tvPhoneInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                ?: return@bind
            missingId = R.id.tvPrefix
            val tvPrefix = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                ?: return@bind
            missingId = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                ?: return@bind
            missingId = R.id.viewHolder
            val viewHolder = ViewBindings.findChildViewById<View>(view, missingId)
                ?: return@bind

            // The root view is passed twice, once as the binding root and once as rootLayout,
            // which adjustForKeyboard reads for the total height.
            viewBinding = PhoneInputBinding(
                rootLayout, agreeInfo, btnGetPhone, close, csBottomRoot,
                etInputPhone, ivClearInput, llGoAliLogin, llGoHonorLogin, llGoHwLogin,
                llGoWxLogin, llInputArea, llInputPhoneArea, llPhoneParent,
                multipleIvAgree, protocol, rootLayout, tvPhoneInfo, tvPrefix,
                tvTitle, viewHolder
            )
            // Returning from inside the block skips the throw, which is reached only when a lookup
            // failed.
            return rootLayout
        }
        // getResourceName turns the failing id into its resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroy() {
        // The agreement choice lives on the fragment, so it survives view recreation but is
        // cleared once the fragment itself is destroyed.
        isPrivacyAgreed = false
        super.onDestroy()

    }

    override fun onDestroyView() {
        // Detaches the watcher before the view is released, so text events stop reaching this
        // fragment.
        viewBinding?.etInputPhone?.removeTextChangedListener(phoneTextWatcher)
        super.onDestroyView()

    }

    /**
     * Runs after onCreateView, so viewBinding is set here, and the steps below depend on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogUtil.i("PhoneLoginHelper", "initView")

        //注册返回键监听处理
        try {
            // The callback is bound to viewLifecycleOwner, so it is removed automatically when the
            // view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                BackPressCallback(3, this)
            )
        } catch (e: Exception) {
        }

        // 获取导航扩展属性
        val destination =
            NavHostFragment.findNavController(this@PlPhoneInputFrag).graph.arguments
        // The nav graph must declare a "type_extra" argument with a Bundle default; if it is
        // absent, this cast throws and view setup stops.
        val bundle = destination.get("type_extra")?.defaultValue as Bundle

        //是否显示支付宝快捷登录入口
        val isShowAliLogin = bundle.getBoolean("is_show_ali_login", false)

        //华为
        viewBinding?.llGoHwLogin?.visibility = if (PhoneLoginHelper.mHuaweiBtnPair.second) View.VISIBLE
        else View.GONE
        //支付宝
        viewBinding?.llGoAliLogin?.visibility = if (PhoneLoginHelper.mAliBtnPair.second) View.VISIBLE
        else View.GONE
        //微信
        viewBinding?.llGoWxLogin?.visibility = if (PhoneLoginHelper.mWeiXinBtnPair.second) View.VISIBLE
        else View.GONE
        //荣耀
        viewBinding?.llGoHonorLogin?.visibility = if (PhoneLoginHelper.mHonorBtnPair.second) View.VISIBLE
        else View.GONE

        //华为按钮
        viewBinding?.llGoHwLogin?.setOnClickListener(PhoneInputClickListener(this@PlPhoneInputFrag, 1))
        //荣耀按钮
        viewBinding?.llGoHonorLogin?.setOnClickListener(ClickDispatcher4(4))
        //支付宝按钮
        viewBinding?.llGoAliLogin?.setOnClickListener(ClickDispatcher4(5))
        //微信按钮
        viewBinding?.llGoWxLogin?.setOnClickListener(ClickDispatcher4(6))

        // 监听输入框可见区域高度变化
        refreshAreaLayout()

        var ta: TypedArray?
        try {
            // When the style resource cannot be resolved, ta stays null and every themed step
            // below is skipped, leaving the layout's own values.
            ta = requireContext().obtainStyledAttributes(
                PhoneLoginHelper.mPhoneStyleRes,
                R.styleable.PhonePage
            )
        } catch (e: Exception) {
            ta = null
        }

        // Each attribute is applied only if present. Text attributes also have to be non-blank, so
        // an empty string keeps the text from the layout.
        viewBinding?.apply {

            //背景图，返回按钮
            val backIcon = ta?.getDrawable(R.styleable.PhonePage_pn_back_icon)
            backIcon?.let { iconDrawable ->
                close.apply {
                    setImageDrawable(iconDrawable)
                }
            }

            //标题tvTitle
            val tvTitleName = ta?.getString(R.styleable.PhonePage_pn_title_name)
            tvTitleName?.let { titleName ->
                if (!titleName.isBlank())
                    tvTitle.apply {
                        text = titleName

                    }
            }
            //标题文字颜色
            val tvTitleColor = ta?.getColorStateList(R.styleable.PhonePage_pn_title_color)
            tvTitleColor?.let { color ->
                tvTitle.apply {
                    setTextColor(color)
                }
            }

            //标题TvTitleInfo
            val tvTitleInfoName = ta?.getString(R.styleable.PhonePage_pn_title_info_text)
            tvTitleInfoName?.let { titleInfoName ->
                if (!titleInfoName.isBlank())
                    tvPhoneInfo.apply {
                        text = titleInfoName
                    }
            }
            //标题文字颜色
            val tvTitleInfoColor = ta?.getColorStateList(R.styleable.PhonePage_pn_title_info_color)
            tvTitleInfoColor?.let { color ->
                tvPhoneInfo.apply {
                    setTextColor(color)
                }
            }


            //手机号前缀TvPrefix
            val tvPhonePrefix = ta?.getString(R.styleable.PhonePage_pn_phone_prefix_text)
            tvPhonePrefix?.let { phonePrefix ->
                if (!phonePrefix.isBlank())
                    tvPrefix.apply {
                        text = phonePrefix
                    }
            }
            //手机号前缀文字颜色
            val tvPhonePrefixColor =
                ta?.getColorStateList(R.styleable.PhonePage_pn_phone_prefix_text_color)
            tvPhonePrefixColor?.let { color ->
                tvPrefix.apply {
                    setTextColor(color)
                }
            }

            //文字输入框 --提示文案
            val textInputHintInfo =
                ta?.getString(R.styleable.PhonePage_pn_input_text_hint_info)
            textInputHintInfo?.let { hintInfo ->
                if (!hintInfo.isBlank())
                    etInputPhone.apply {
                        hint = hintInfo
                    }
            }

            //文字输入框 --提示文案颜色
            val textInputHintValueColor =
                ta?.getColorStateList(R.styleable.PhonePage_pn_input_text_hint_color)
            textInputHintValueColor?.let { color ->
                etInputPhone.apply {
                    setHintTextColor(color)
                }
            }

            //文字输入框 --input
            val textInputFontSize =
                ta?.getDimension(
                    R.styleable.PhonePage_pn_input_text_size,
                    ScreenUtils.dpToPx(14f).toFloat()
                )
            // getDimension returns the 14dp default when the attribute is unset, so whenever ta
            // exists the input text size is always set, in pixels.
            textInputFontSize?.let { size ->
                etInputPhone.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                }
            }

            val textInputColor = ta?.getColorStateList(R.styleable.PhonePage_pn_input_text_color)
            textInputColor?.let { color ->
                etInputPhone.apply {
                    setTextColor(color)
                }
            }

            //清除输入图标
            val clearInputIcon = ta?.getDrawable(R.styleable.PhonePage_pn_clear_input_icon)
            clearInputIcon?.let { iv ->
                ivClearInput.apply {
                    setImageDrawable(iv)
                }
            }

            //输入框设置背景 - llInputArea
            val inputBg = ta?.getDrawable(R.styleable.PhonePage_pn_input_area_bg)
            inputBg?.let { bg ->
                llInputArea.apply {
                    background = bg
                }
            }

            //隐私协议勾选框
            val sel = ta?.getDrawable(R.styleable.PhonePage_pn_sel_img_state)
            sel?.let { img ->
                multipleIvAgree.apply {
                    setImageDrawable(img)
                }
            }

            //隐私协议文字
            val dealTextSize = ta?.getDimension(
                R.styleable.PhonePage_pn_deal_text_size,
                ScreenUtils.dpToPx(12f).toFloat()
            )
            dealTextSize?.let { size ->
                agreeInfo.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                }
            }

            //隐私协议文字颜色
            val dealTextColor =
                ta?.getColorStateList(R.styleable.PhonePage_pn_deal_text_custom_color)
            dealTextColor?.let { color ->
                agreeInfo.apply {
                    setTextColor(color)
                }
            }

            //登录按钮-btnGetPhone
            val btnGetPhoneText = ta?.getString(R.styleable.PhonePage_pn_button_text)
            btnGetPhoneText?.let { phoneText ->
                if (!phoneText.isBlank())
                    btnGetPhone.apply {
                        text = phoneText
                    }
            }

            //登录按钮文字大小
            val btnGetPhoneTextSize =
                ta?.getDimension(
                    R.styleable.PhonePage_pn_button_text_size,
                    ScreenUtils.dpToPx(16f).toFloat()
                )
            btnGetPhoneTextSize?.let { phoneTextSize ->
                btnGetPhone.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneTextSize)
                }
            }

            //登录按钮文字颜色
            val btnGetPhoneTextColor =
                ta?.getColorStateList(R.styleable.PhonePage_pn_button_text_color)
            btnGetPhoneTextColor?.let { phoneTextColor ->
                btnGetPhone.apply {
                    setTextColor(phoneTextColor)
                }
            }

            //手机号登录按钮背景
            val btnGetPhoneBg = ta?.getDrawable(R.styleable.PhonePage_pn_button_bg)
            btnGetPhoneBg?.let { phoneBg ->
                btnGetPhone.apply {
                    background = phoneBg
                }
            }

            //输入框设置过滤字符
            val inputFilter = ArrayList(listOf(*etInputPhone.filters))
            inputFilter.add(InputFilterImpl(0))
            etInputPhone.filters = inputFilter.toTypedArray()

            //输入框设置监听
            val watcher = TextChangeListener(0, this, this@PlPhoneInputFrag)
            // The watcher is stored in phoneTextWatcher before it is attached, because
            // onDestroyView needs that same instance to detach it.
            phoneTextWatcher = watcher
            etInputPhone.addTextChangedListener(watcher)

            //返回
            close.setOnClickListener(PhoneInputClickListener(this@PlPhoneInputFrag, 0))

            //清除输入框
            ivClearInput.setOnClickListener(
                ClickRouter(
                    10, this
                )
            )

            //登录
            btnGetPhone.setOnClickListener(ClickDispatcher(2, this, this@PlPhoneInputFrag))

            // Must run before ta.recycle at the end, since it still reads attributes from ta.
            try {
                setupProtocolText(this, ta)
            } catch (e: Exception) {
            }

            //重置勾选协议状态
            viewBinding?.multipleIvAgree?.isSelected = isPrivacyAgreed
            // The checkbox state and PhoneLoginHelper.smsPrivacyState are both set from
            // isPrivacyAgreed, so a recreated view shows the same choice as before.
            PhoneLoginHelper.smsPrivacyState = isPrivacyAgreed

            //切换勾选状态
            viewBinding?.multipleIvAgree?.setOnClickListener(PhoneInputClickListener(this@PlPhoneInputFrag, 2))


            //处理窗口效果
            if (CommonUtils3.isTablet(requireContext())) {

                // Tablets handle insets on the root view through DispatchAdapter. Phones instead
                // configure the activity window and feed each keyboard height into
                // adjustForKeyboard.
                viewBinding?.let { zk ->
                    // 处理 WindowInsets
                    ViewCompat.setOnApplyWindowInsetsListener(
                        zk.rootView,
                        DispatchAdapter(16, this@PlPhoneInputFrag, zk)
                    )
                }

            } else {
                // 配置窗口
                WindowUtil2.configureWindow(requireActivity().window)
                // 添加WindowInsets处理
                WindowUtil2.setInsetsCallback(requireActivity()) { _, keyboardHeight ->
                    viewBinding?.let { adjustForKeyboard(it, keyboardHeight) }
                }
            }
        }

        // Recycling is the last step, after every read of ta including setupProtocolText; a null
        // ta needs no recycling.
        ta?.recycle()
    }

}
