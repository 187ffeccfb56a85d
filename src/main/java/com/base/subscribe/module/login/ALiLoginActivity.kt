/*
 * Shows a screen for logging in with Alipay through PaySdk, styled by the subscribe theme.
 * onCreate inflates and checks the layout and builds the binding. It then copies the logo, app
 * name, policy URLs, agree-button drawable and link color from SubInitManager.subConfig.themeRes
 * into fields before initView applies them, so that order must stay. Tapping the login area calls
 * login directly, or first shows LoginAlterDialog if the agreement box is unchecked; the dialog's
 * confirm button then calls login. PaySdk reports back through a listener, which either shows a
 * failure toast or passes the user to UserManager.updateUserInfo with a LoginSuccessAction for
 * this activity.
 */
package com.base.subscribe.module.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBindings
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.module.web.WebClientActivity
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import unnamed.ActivityAliLoginBinding
import unnamed.BackPressCallback
import unnamed.LoginLinkClickListener
import unnamed.LoginSuccessAction
import unnamed.Logger2

class ALiLoginActivity : AppCompatActivity() {

    /**
     * Null when the theme defines no loginLogo; initView then leaves the layout's own image in
     * ivAppLaunch.
     */
    private var logo: Drawable? = null

    /**
     * Holds the theme's loginAgreeButton, or ic_protocol_selector when the theme has none; it is
     * used as the checkbox background.
     */
    private var agreeButton: Drawable? = null

    private var appName = ""

    /**
     * Passed to both link spans in parseBottomStr, so it must be set before initView runs.
     */
    private var subLinkSpanColor = DEFAULT_LINK_SPAN_COLOR
    private var protocolTextColor = DEFAULT_PROTOCOL_COLOR

    /**
     * URLs opened by clickPrivacy and clickProtocol; they are empty when the theme omits them.
     */
    private var userPrivacy = ""
    private var userProtocol = ""

    /**
     * Assigned in onCreate before any view is touched; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: ActivityAliLoginBinding

    private fun addBackListener() {
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(0, this))
    }

    private fun initStatus() {
        val statusView = viewBinding.viewStatus
        // The listener runs each time insets are dispatched, so the spacer keeps following the
        // status bar height.
        ViewCompat.setOnApplyWindowInsetsListener(statusView) { view, insets ->
            applyStatusInset(statusView, view, insets)
        }
    }

    private fun applyStatusInset(
        statusView: View,
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val layoutParams = statusView.layoutParams as ViewGroup.MarginLayoutParams
        // Sizes the spacer to the top system inset, so a 72 px status bar gives a 72 px tall view.
        // This is needed because onCreate turns off decor fitting, which lets content start under
        // the status bar.
        layoutParams.height = insets.systemWindowInsetTop
        statusView.layoutParams = layoutParams
        // Insets are returned unconsumed, so other views still receive them.
        return insets
    }

    private fun parseBottomStr() {
        val userPrivacyDescText =  "《${getString(R.string.str_privacy_policy)}》"
        val userProtocolDescText = "《${getString(R.string.str_user_protocol)}》"
        // Both bracketed titles are placed into the format string so their positions can be found
        // again below.
        val bottomText = getString(R.string.str_login_protocol, userPrivacyDescText, userProtocolDescText)
        val spannable = SpannableString(bottomText)

        // indexOf finds the first occurrence of each title. If the formatted text lacks one, the
        // result is -1 and setSpan throws. For a text such as "A《P》B《T》", privacyIndex is 1 and
        // the span covers 1 until 4, brackets included.
        val privacyIndex = bottomText.indexOf(userPrivacyDescText)
        val protocolIndex = bottomText.indexOf(userProtocolDescText)

        // The last argument selects the privacy (0) or protocol (1) link
        val linkClickListener1 = LoginLinkClickListener(this, subLinkSpanColor, 0)

        val linkClickListener2 = LoginLinkClickListener(this, subLinkSpanColor, 1)

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps a link from growing over text inserted at either edge.
        spannable.setSpan(linkClickListener1, privacyIndex, privacyIndex + userPrivacyDescText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(linkClickListener2, protocolIndex, protocolIndex + userProtocolDescText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // A transparent highlight hides the press color that LinkMovementMethod would draw over a
        // tapped link.
        viewBinding.tvLoginBottomInfo.highlightColor = ContextCompat.getColor(this, R.color.transparent)
        viewBinding.tvLoginBottomInfo.text = spannable
        // Without LinkMovementMethod the click spans would never receive taps.
        viewBinding.tvLoginBottomInfo.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onLoginClick(view: View) {
        // With the box unchecked the dialog asks first; its confirm button calls login but leaves
        // cbProtocol unchecked.
        if (!viewBinding.cbProtocol.isChecked) {
            LoginAlterDialog(this)
                .apply {
                    setListener {
                        login()
                    }
                }
                .show()
            return
        }
        login()
    }

    /**
     * The text view's selected state and cbProtocol's checked state both flip here.
     */
    private fun onAgreeToggleClick(view: View) {
        viewBinding.tvLoginBottomInfo.isSelected = viewBinding.tvLoginBottomInfo.isSelected.not()
        viewBinding.cbProtocol.isChecked = viewBinding.cbProtocol.isChecked.not()
    }

    fun clickPrivacy() {
        // Opens userPrivacy in WebClientActivity, titled with the privacy policy name; an empty
        // URL is passed through as is.
        WebClientActivity.start(this, userPrivacy, getString(R.string.str_privacy_policy))
    }

    fun clickProtocol() {
        WebClientActivity.start(this, userProtocol, getString(R.string.str_user_protocol))
    }

    /**
     * Expects the theme fields to be filled already, since it reads appName, agreeButton, logo and
     * subLinkSpanColor.
     */
    fun initView() {
        initStatus()
        viewBinding.appNameView.text = appName
        if (null != agreeButton) {
            viewBinding.cbProtocol.background = agreeButton
        }
        parseBottomStr()
        logo?.let { viewBinding.ivAppLaunch.setImageDrawable(it) }
        viewBinding.backView.setOnClickListener(::onCloseClick)
        // Tapping the bottom text toggles agreement through onAgreeToggleClick.
        viewBinding.tvLoginBottomInfo.setOnClickListener(::onAgreeToggleClick)
        viewBinding.flAliLogin.setOnClickListener(::onLoginClick)
    }

    fun login() {
        Logger2.i(TAG, "call login method")
        PaySdk.loginAlipay(this, object : LoginListener {
            override fun onError(code: Int, messageInfo: String, message: String) {
                Logger2.i(TAG, "login failed code = $code, messageInfo = $messageInfo, message = $message")
                // Only this pair of code and messageInfo selects the bind-failure toast; every
                // other error shows the generic login failure.
                if (code == 300 && messageInfo == "H3017") {
                    Toast.makeText(this@ALiLoginActivity, R.string.str_bind_fail, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@ALiLoginActivity, R.string.str_login_fail, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onStart() {
                Logger2.i(TAG, "login pay sdk onStart")
            }

            override fun onSuccess(user: User) {
                Logger2.i(TAG, "login success")
                // A successful login is handed to UserManager together with a LoginSuccessAction
                // built from this activity.
                UserManager.updateUserInfo(user, LoginSuccessAction(this@ALiLoginActivity))
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw under the system bars; the spacer from initStatus then supplies the
        // top gap.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
        // Inflated without a parent, so the root gets its layout params from setContentView.
        val view = layoutInflater.inflate(R.layout.activity_ali_login, null, false)
        // Fails the same way for any required child view that the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val appNameView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.app_name) ?: missingView(R.id.app_name)
        val backView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.back) ?: missingView(R.id.back)
        val cbProtocol = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.cb_protocol) ?: missingView(R.id.cb_protocol)
        val flAliLogin = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_ali_login) ?: missingView(R.id.fl_ali_login)
        val ivAppLaunch = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_app_launch) ?: missingView(R.id.iv_app_launch)
        // protocol_area and toolbar are not kept in the binding, but they must still exist.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.protocol_area) ?: missingView(R.id.protocol_area)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.toolbar) ?: missingView(R.id.toolbar)
        val tvLoginBottomInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_login_bottom_info) ?: missingView(R.id.tv_login_bottom_info)
        val viewStatus = ViewBindings.findChildViewById<View>(view, R.id.view_status) ?: missingView(R.id.view_status)
        // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
        viewBinding = ActivityAliLoginBinding(
            view as ConstraintLayout,
            appNameView,
            backView,
            cbProtocol,
            flAliLogin,
            ivAppLaunch,
            tvLoginBottomInfo,
            viewStatus,
        )
        setContentView(viewBinding.root)
        // Reads attributes from the style resource SubInitManager.subConfig.themeRes, resolved
        // against this activity's theme.
        val subTheme = theme.obtainStyledAttributes(SubInitManager.subConfig.themeRes, R.styleable.SubscribeTheme)
        logo = subTheme.getDrawable(R.styleable.SubscribeTheme_loginLogo)
        appName = subTheme.getString(R.styleable.SubscribeTheme_appName) ?: ""
        userPrivacy = subTheme.getString(R.styleable.SubscribeTheme_userPrivacyUrl) ?: ""
        userProtocol = subTheme.getString(R.styleable.SubscribeTheme_userProtocolUrl) ?: ""
        agreeButton = subTheme.getDrawable(R.styleable.SubscribeTheme_loginAgreeButton) ?: getDrawable(R.drawable.ic_protocol_selector)
        // When a color attribute is absent, the matching default constant applies.
        subLinkSpanColor = subTheme.getColor(R.styleable.SubscribeTheme_subLinkSpanColor, DEFAULT_LINK_SPAN_COLOR)
        protocolTextColor = subTheme.getColor(R.styleable.SubscribeTheme_subProtocolTextColor, DEFAULT_PROTOCOL_COLOR)
        // Recycled once every value has been copied out; subTheme must not be read after this.
        subTheme.recycle()

        // initView must follow the theme reads above, since it uses those fields.
        initView()
        addBackListener()
    }

    companion object {
        const val TAG = "ALiLoginActivity"
        private const val DEFAULT_LINK_SPAN_COLOR = -10066330
        private const val DEFAULT_PROTOCOL_COLOR = -8355712

        const val EXTRA_USER_INFO = "user_info"

        /**
         * A null context makes this a no-op.
         */
        fun launch(context: Context?) {
            context?.startActivity(Intent(context, ALiLoginActivity::class.java))
        }

        @JvmStatic
        fun launchForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ALiLoginActivity::class.java), requestCode)
        }
    }
}
