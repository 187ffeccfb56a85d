/*
 * Holds the process-wide setup for phone-number login and opens the carrier one-tap login page.
 * init must run first: it stores the parameters, builds the shared Retrofit client with its
 * interceptor chain, creates the carrier auth helper in PhoneLoginConfig and registers an activity
 * lifecycle tracker. The setters only record styles, callbacks and button flags in fields of this
 * object. startOneKeyLogin reads those fields and the theme into a BundleHolder, publishes it as
 * PhoneLoginConfig.listener, configures the helper's page and requests a login token. Access and
 * refresh tokens and their expiry times are written to the store from PreferenceStoreProvider, and
 * the access token is also cached in memory.
 */
package com.callaren.phonelogin

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity

import androidx.annotation.StyleRes

import com.google.gson.Gson
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.data.KeyParams
import com.callaren.phonelogin.data.LoadingDialogCallBack
import com.callaren.phonelogin.data.LoginResultBean
import com.callaren.phonelogin.data.OneKeyLoginUIParam
import com.callaren.phonelogin.data.PhoneLoginParams
import com.callaren.phonelogin.data.PlCallback
import com.callaren.phonelogin.data.ProtocolParams
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import unnamed.ActivityLifecycleTracker
import unnamed.AuthTokenResultListener
import unnamed.BundleHolder
import unnamed.IdProviderAdapter
import unnamed.LogUtil
import unnamed.LoggingInterceptor
import unnamed.OneKeyLayoutListener
import unnamed.PlListeners
import unnamed.PhoneLoginConfig
import unnamed.PhoneLoginLogger
import unnamed.PhoneLoginTokenListener
import unnamed.PreferenceStoreProvider
import unnamed.RequestHeaderInterceptor
import unnamed.ResourceUtils
import unnamed.ResponseLoggingInterceptor
import unnamed.ScreenUtils
import unnamed.LoginStateHolder

/**
 * Because this is a Kotlin object, every field below is one instance shared by all callers in the
 * process.
 */
object PhoneLoginHelper : Bean {

    const val TAG = "PhoneLoginHelper"

    /**
     * Set by init and passed to the carrier helper's reporter to turn its logging on or off.
     */
    internal var isLogPrint = false
    /**
     * lateinit, so reading it before init or initApplication has run throws
     * UninitializedPropertyAccessException. startOneKeyLogin reads its display metrics.
     */
    internal lateinit var application: Application
    /**
     * Rebuilt on every init, but only used to build the client of the first Retrofit instance.
     */
    private lateinit var myOkhttpBuilder: OkHttpClient.Builder
    /**
     * Null until the first init. Once built it is kept, so a later init with another baseUrl still
     * uses the first one.
     */
    internal var mRetrofit: Retrofit? = null
    /**
     * Set by setOwnLoadingDialog. Null means no custom loading dialog was given.
     */
    internal var mLoadDialogCallback: LoadingDialogCallBack? = null
    /**
     * Set by setLoginCallBack and read through getPlCallback. The annotation fixes the JVM name of
     * this property's getter.
     */
    @get:JvmName("getMPlCallback\$phoneloginlib_release")
    internal var mPlCallback: PlCallback? = null
    /**
     * Publicly writable, unlike smsPrivacyState, whose internal setter lets only this module
     * change it.
     */
    var oneKeyPrivacyState = false
    var smsPrivacyState = false
        internal set
    /**
     * The three lateinit parameter holders below are assigned by init. setProtocolParams can
     * replace mProtocolParams later, and startOneKeyLogin reads its URLs on each run.
     */
    internal lateinit var mKeyParams: KeyParams
    internal lateinit var mProtocolParams: ProtocolParams
    internal lateinit var params: PhoneLoginParams
    internal var mShowPrivateDialogForHuawei = false
    internal var mNoSmsLogin = false
    /**
     * Held weakly, so this object does not keep an Activity alive.
     */
    internal var topActivity: WeakReference<Activity>? = null
    /**
     * These defaults match the default arguments of setSmsUiStyle and setLoginPageStyle, so
     * calling either with no arguments restores the starting styles.
     */
    internal var mPhoneStyleRes = R.style.phonePageStyle
    internal var mConfirmDialogStyleRes = R.style.PnDialogStyle
    internal var mVerifyStyleRes = R.style.VerifyPageStyle
    internal var mLoginPageRes = R.style.LoginPageStyle
    internal var mLoginWarnDialogRes = R.style.LoginWarnDialogStyle
    /**
     * first is the show flag that startOneKeyLogin copies into the BundleHolder. All four brands
     * start hidden.
     */
    internal var mHuaweiBtnPair = Pair(false, false)
    internal var mAliBtnPair = Pair(false, false)
    internal var mWeiXinBtnPair = Pair(false, false)
    internal var mHonorBtnPair = Pair(false, false)
    /**
     * Keeps insertion order. init clears and refills it, so only the entries from the last init
     * remain.
     */
    internal val mQueryParams: MutableMap<String, String> = LinkedHashMap()
    /**
     * In-memory copy of the access token. It is empty until saveAuthToken runs in this process;
     * while it is blank, getAuthToken reads the store.
     */
    private var cachedAuthToken = ""

    /** The Application the lifecycle tracker is registered on, so later init calls do not add another. */
    private var lifecycleTrackerApp: Application? = null

    /** The same as [getAuthToken], for callers that read it as a property. */
    val authToken: String
        /**
         * The JvmName avoids a JVM signature clash: the plain getter of authToken would be named
         * getAuthToken, the same as the function it calls.
         */
        @JvmName("authTokenValue") get() = getAuthToken()

    /** The same as [getAuthTokenExpireTime]. */
    val authTokenExpireTime: Long
        /**
         * Renamed for the same reason as the authToken getter, since getAuthTokenExpireTime
         * already exists.
         */
        @JvmName("authTokenExpireTimeValue") get() = getAuthTokenExpireTime()

    /** The same as [getRefreshToken]. */
    val refreshToken: String
        /**
         * Renamed so the getter does not clash with the getRefreshToken function.
         */
        @JvmName("refreshTokenValue") get() = getRefreshToken()

    /**
     * SDK初始化
     */
    fun init(
        app: Application,
        params: PhoneLoginParams,
        isLogPrint: Boolean,
        keyParams: KeyParams,
        protocolParams: ProtocolParams,
        queryParams: Map<String, String> = LinkedHashMap()
    ) {
        // Only the first Application is kept, so a later init or initApplication call does not
        // replace it. The lifecycle tracker below is registered once per app passed in.
        if (!::application.isInitialized) {
            application = app
        }
        // params, isLogPrint and both parameter objects are replaced on every call, unlike
        // application.
        this.params = params
        this.isLogPrint = isLogPrint
        mKeyParams = keyParams
        mProtocolParams = protocolParams
        // Clearing before putAll drops keys from an earlier init that the new map lacks. With the
        // default empty map, the result is empty.
        mQueryParams.clear()
        mQueryParams.putAll(queryParams)
        //自定义okhttp相关拦截器
        val builder = OkHttpClient.Builder().run {
            // Connect, read and write timeouts are each 30 seconds.
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // OkHttp runs these interceptors in the order added for the request and in reverse for
            // the response. ResponseLoggingInterceptor is therefore outermost and sees the
            // response after the other two.
            addInterceptor(ResponseLoggingInterceptor())
            addInterceptor(RequestHeaderInterceptor())
            LogUtil.info(TAG, "addNetworkInterceptor")
            addInterceptor(LoggingInterceptor(PhoneLoginLogger()))
            return@run this
        }
        myOkhttpBuilder = builder
        if (mRetrofit == null) {
            LogUtil.debug(TAG, "baseUrl:${mKeyParams.baseUrl}")
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.baseUrl(mKeyParams.baseUrl)
            val client = myOkhttpBuilder.build()
            Objects.requireNonNull(client, "client == null")
            retrofitBuilder.callFactory(client)
            // The Gson converter lets services created from mRetrofit map JSON bodies to and from
            // objects.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
            mRetrofit = retrofitBuilder.build()
        }
        val logined = params.isLogined
        val key = mKeyParams.key
        // A new token listener is created on each init and stored in PhoneLoginConfig before
        // getInstance, which receives it.
        PhoneLoginConfig.tokenListener = AuthTokenResultListener(0)
        // Uses application, which stays the first Application stored, not necessarily app.
        val authHelper = PhoneNumberAuthHelper.getInstance(application, PhoneLoginConfig.tokenListener)
        PhoneLoginConfig.authHelper = authHelper
        authHelper?.reporter?.setLoggerEnable(this.isLogPrint)
        // The key from keyParams is set on the helper before checkEnvAvailable is called. If the
        // helper is null, the safe calls skip both.
        PhoneLoginConfig.authHelper?.setAuthSDKInfo(key)
        PhoneLoginConfig.authHelper?.checkEnvAvailable(2)
        PhoneLoginConfig.isLogined = logined
        // Compared by identity: a second init with the same Application registers no second
        // tracker, while a different Application object gets its own.
        if (lifecycleTrackerApp !== app) {
            lifecycleTrackerApp = app
            app.registerActivityLifecycleCallbacks(
                ActivityLifecycleTracker(
                    1
                )
            )
        }
    }

    /**
     * Stores app only when none is stored yet, the same rule init follows. Nothing else is set up
     * here.
     */
    fun initApplication(app: Application) {
        if (!::application.isInitialized) {
            application = app
        }
    }

    /**
     * JvmOverloads gives Java callers overloads that fill in the trailing default styles.
     */
    @JvmOverloads
    fun setSmsUiStyle(phoneStyleRes: Int = R.style.phonePageStyle,
                      confirmDialogStyleRes: Int = R.style.PnDialogStyle,
                      verifyStyleRes: Int = R.style.VerifyPageStyle,) {
        this.mPhoneStyleRes = phoneStyleRes
        this.mConfirmDialogStyleRes = confirmDialogStyleRes
        this.mVerifyStyleRes = verifyStyleRes
    }

    @JvmOverloads
    fun setLoginPageStyle(loginStyleRes: Int = R.style.LoginPageStyle,
                          dialogStyleRes: Int = R.style.LoginWarnDialogStyle,) {
        this.mLoginPageRes = loginStyleRes
        this.mLoginWarnDialogRes = dialogStyleRes
    }

    /**
     * quitLoginPage goes through the helper held by the BundleHolder from the last
     * startOneKeyLogin. If no page was started, listener is null and only the loop below runs.
     */
    fun closeLoginPage() {
        PhoneLoginConfig.listener?.authHelper?.quitLoginPage()
        // Looping over a copy made by toList means a listener that changes PlListeners.listeners
        // inside onListener does not disturb this loop.
        for (listener in PlListeners.listeners.toList()) {
            listener.onListener()
        }
    }

    /**
     * Replaces only the protocol parameters. startOneKeyLogin reads the privacy and user URLs from
     * here when it builds the page.
     */
    fun setProtocolParams(protocolParams: ProtocolParams) {
        this.mProtocolParams = protocolParams
    }

    /**
     * Read only when startOneKeyLogin builds the page, so the change applies to the next page
     * opened.
     */
    fun setShowPrivateDialogForHuawei(show: Boolean) {
        this.mShowPrivateDialogForHuawei = show
    }

    /**
     * Returns the flag set by setShowNoSmsLogin; init does not reset it.
     */
    fun getShowNoSmsLogin(): Boolean {
        return mNoSmsLogin
    }

    fun setShowNoSmsLogin(show: Boolean) {
        this.mNoSmsLogin = show
    }

    /**
     * 登录方式回调
     */
    fun setLoginCallBack(callback: PlCallback) {
        // Replaces any earlier callback, since only one is held.
        this.mPlCallback = callback
    }

    /**
     * Replaces any earlier loading dialog callback.
     */
    fun setOwnLoadingDialog(callback: LoadingDialogCallBack) {
        this.mLoadDialogCallback = callback
    }

    /**
     * 登录按钮下方按钮配置
     * First:是否显示
     */
    fun setBottomBtnShow(
        huaweiBtnShowPair: Pair<Boolean, Boolean>,
        aliBtnShowPair: Pair<Boolean, Boolean> = Pair(false, false),
        weixinBtnShowPair: Pair<Boolean, Boolean> = Pair(false, false),
        honorBtnPair: Pair<Boolean, Boolean> = Pair(false, false)
    ) {
        // Only stored here; startOneKeyLogin reads the first values on its next run. With only the
        // Huawei pair passed, the default arguments hide the other three brands.
        this.mHuaweiBtnPair = huaweiBtnShowPair
        this.mAliBtnPair = aliBtnShowPair
        this.mWeiXinBtnPair = weixinBtnShowPair
        this.mHonorBtnPair = honorBtnPair
    }

    fun setOneKeyUiLayout(@StyleRes oneKeyStyleId: Int) {
        // Only the style id is recorded here; startOneKeyLogin resolves it against the calling
        // Activity's theme.
        PhoneLoginConfig.uiParam = OneKeyLoginUIParam(oneKeyStyleId)
    }

    /**
     *  调用一键登录
     *  开启登录授权页
     */
    fun startOneKeyLogin(mActivity: Activity) {
        // Without the carrier helper (init not run) there is no one-tap page to show.
        val phoneNumberAuthHelper = PhoneLoginConfig.authHelper ?: return
        // All show flags start false and are set from the stored pairs only after the theme has
        // been read.
        val authBtnConfig = BundleHolder()
        authBtnConfig.showAliBtn = false
        authBtnConfig.showHuaweiBtn = false
        authBtnConfig.showHonorBtn = false
        authBtnConfig.showWeixinBtn = false
        authBtnConfig.showPrivateDialogForHuawei = false
        // The activity stored here is used below for the screen size and window manager reads.
        authBtnConfig.activity = mActivity
        mActivity.applicationContext
        authBtnConfig.authHelper = phoneNumberAuthHelper
        authBtnConfig.uiConfig = PhoneLoginConfig.uiConfig

        //---------------------------一键登录页面适配 start-------------------------------------
        if (PhoneLoginConfig.uiParam.themeId != -1) {
            // obtainStyledAttributes reads the pl_oneKey_login_attr attributes from the style id.
            // A null result overrides nothing.
            val typedArray = mActivity.theme?.obtainStyledAttributes(
                PhoneLoginConfig.uiParam.themeId, R.styleable.pl_oneKey_login_attr
            )
            if (typedArray != null) {
                // Each attribute overrides uiConfig only when the style defines it, because
                // getString returns null for missing ones. Several of these strings later go to
                // Color.parseColor, which throws IllegalArgumentException for text it cannot
                // parse.
                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_phone_number_color)
                    ?.let {
                        authBtnConfig.uiConfig.phoneNumberColor = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_phone_auth_color)
                    ?.let {
                        authBtnConfig.uiConfig.phoneAuthColor = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_protocol_selected_icon_file_path)
                    ?.let {
                        authBtnConfig.uiConfig.selectedIconPath = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_protocol_unselect_icon_file_path)
                    ?.let {
                        authBtnConfig.uiConfig.unselectedIconPath = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_user_protocol_name)
                    ?.let {
                        authBtnConfig.uiConfig.userProtocolName = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_privacy_protocol_name)
                    ?.let {
                        authBtnConfig.uiConfig.privacyProtocolName = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_protocol_content_color)
                    ?.let {
                        authBtnConfig.uiConfig.protocolContentColor = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_protocol_color)
                    ?.let {
                        authBtnConfig.uiConfig.protocolColor = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_login_btn_background_file_path)
                    ?.let {
                        authBtnConfig.uiConfig.loginBtnColorBackgroundFilePath = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_login_btn_text)
                    ?.let {
                        authBtnConfig.uiConfig.loginBtnText = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_login_btn_text_color)
                    ?.let {
                        authBtnConfig.uiConfig.loginBtnTextColor = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_sms_login_content_text)
                    ?.let {
                        authBtnConfig.uiConfig.smsLoginContentText = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_sms_login_content_color)
                    ?.let {
                        authBtnConfig.uiConfig.smsLoginContentColor = it
                    }

                // The SMS icon is read as a Drawable rather than a string, as is the cancel button
                // background below.
                typedArray.getDrawable(R.styleable.pl_oneKey_login_attr_pl_oneKey_sms_icon)
                    ?.let {
                        authBtnConfig.uiConfig.smsIcon = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_title_text)
                    ?.let {
                        authBtnConfig.uiConfig.secondDialogTitleText = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_title_color)
                    ?.let {
                        authBtnConfig.uiConfig.secondDialogTitleColor = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_content_color)
                    ?.let {
                        authBtnConfig.uiConfig.secondDialogContentColor = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_done_text)
                    ?.let {
                        authBtnConfig.uiConfig.secondDialogBtnDoneText = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_done_text_color)
                    ?.let {
                        authBtnConfig.uiConfig.secondDialogBtnDoneTextColor = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_done_background_file_path)
                    ?.let {
                        authBtnConfig.uiConfig.secondDialogBtnDoneBackgroundFilePath = it
                    }

                typedArray.getDrawable(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_cancel_background)
                    ?.let {
                        authBtnConfig.uiConfig.secondDialogBtnCancelBackground = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_cancel_text)
                    ?.let {
                        authBtnConfig.uiConfig.secondDialogBtnCancelText = it
                    }

                typedArray.getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_cancel_text_color)
                    ?.let {
                        authBtnConfig.uiConfig.secondDialogBtnCancelTextColor = it
                    }

                // Returns the TypedArray to the framework. This step is skipped if a read above
                // throws.
                typedArray.recycle()
            }
        }
        // authConfig is published before the button flags are set. The assignments below act on
        // the same object, so readers of PhoneLoginConfig.listener see the final flags.
        PhoneLoginConfig.listener = authBtnConfig
        authBtnConfig.showHuaweiBtn = mHuaweiBtnPair.first
        authBtnConfig.showAliBtn = mAliBtnPair.first
        authBtnConfig.showWeixinBtn = mWeiXinBtnPair.first
        authBtnConfig.showHonorBtn = mHonorBtnPair.first
        authBtnConfig.showPrivateDialogForHuawei = mShowPrivateDialogForHuawei
        // The click listener receives the same BundleHolder, so it sees the final show flags set
        // above.
        val clickListener = IdProviderAdapter(15, authBtnConfig)
        val helperInstance = authBtnConfig.authHelper
        helperInstance.setUIClickListener(clickListener)
        // Earlier XML and view registrations are removed first, so repeated runs keep only the
        // layout registered below.
        helperInstance.removeAuthRegisterXmlConfig()
        helperInstance.removeAuthRegisterViewConfig()
        helperInstance.removePrivacyAuthRegisterViewConfig()
        helperInstance.removePrivacyRegisterXmlConfig()
        val mScreenHeight = ScreenUtils.getScreenHeight(authBtnConfig.activity)
        val density = application.resources.displayMetrics.density
        val mActivityWidth = ScreenUtils.getScreenWidth(authBtnConfig.activity)
        val mDensity = application.resources.displayMetrics.density
        val orientation =
            authBtnConfig.activity.windowManager.defaultDisplay.rotation
        // The custom layout is registered with a listener that holds the BundleHolder.
        val authRegisterXmlConfig: AuthRegisterXmlConfig =
            AuthRegisterXmlConfig.Builder().setLayout(
                R.layout.pl_layouyt_onekey_login_new,
                OneKeyLayoutListener(authBtnConfig)
            ).build()

        helperInstance.addAuthRegisterXmlConfig(authRegisterXmlConfig)
        val privacyOffsetY = 110
        // uiConfig now holds the themed values. Each protocol name is wrapped in the left and
        // right symbol strings, and the same two strings are set as the vendor prefix and suffix,
        // so app and carrier protocol links look alike.
        val uiConfig = authBtnConfig.uiConfig
        //构造授权页面UI配置
        val config = AuthUIConfig.Builder().setPrivacyOffsetY(privacyOffsetY)
            .setAppPrivacyOne(
                ResourceUtils.getString(R.string.str_pl_left_protocol_symbol) +
                        uiConfig.privacyProtocolName +
                        ResourceUtils.getString(R.string.str_pl_right_protocol_symbol),
                mProtocolParams.privacyProtocolUrl
            )
            .setAppPrivacyTwo(
                ResourceUtils.getString(R.string.str_pl_left_protocol_symbol) +
                        uiConfig.userProtocolName +
                        ResourceUtils.getString(R.string.str_pl_right_protocol_symbol),
                mProtocolParams.userProtocolUrl
            )
            .setAppPrivacyColor(
                Color.parseColor(uiConfig.protocolContentColor),
                Color.parseColor(uiConfig.protocolColor)
            )
            .setLogBtnToastHidden(true)
            .setPrivacyMargin(16)
            .setUncheckedImgPath(uiConfig.unselectedIconPath)
            .setCheckedImgPath(uiConfig.selectedIconPath)
            .setBottomNavColor(Color.WHITE)
            .setStatusBarColor(Color.TRANSPARENT)
            .setWebViewStatusBarColor(Color.TRANSPARENT)
            .setNavHidden(true)
            .setSwitchAccHidden(true)
            .setPrivacyState(false)
            .setLogoHidden(true)

            //掩码配置
            .setNumFieldOffsetY(18)
            .setNumberSizeDp(30)
            .setNumberColor(Color.parseColor(uiConfig.phoneNumberColor))
            .setNumberTypeface(Typeface.DEFAULT_BOLD)

            //品牌文字配置
            .setSloganOffsetY(62)
            .setSloganTextSizeDp(12)
            .setSloganTextColor(Color.parseColor(uiConfig.phoneAuthColor))
            .setSwitchAccHidden(true)

            //登录按钮配置
            .setLogBtnOffsetY(160)
            .setLogBtnHeight(52)
            .setLogBtnMarginLeftAndRight(16)
            .setLogBtnTextSizeDp(16)
            .setLogBtnText(uiConfig.loginBtnText)
            .setLogBtnTextColor(Color.parseColor(uiConfig.loginBtnTextColor))
            .setLogBtnBackgroundPath(uiConfig.loginBtnColorBackgroundFilePath)

            .setLightColor(true)
            .setPageBackgroundPath("dialog_one_key_page_background")
            .setAuthPageActIn("in_activity", "out_activity")
            .setAuthPageActOut("in_activity", "out_activity")
            .setVendorPrivacyPrefix(ResourceUtils.getString(R.string.str_pl_left_protocol_symbol))
            .setVendorPrivacySuffix(ResourceUtils.getString(R.string.str_pl_right_protocol_symbol))
            .setDialogHeight(458)
            .setDialogBottom(true)
            .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
            .setPrivacyAlertIsNeedShow(true) // 显示第二隐私弹窗
            .setPrivacyAlertIsNeedAutoLogin(true) // 同意后自动登录
            .setPrivacyAlertMaskIsNeedShow(true) // 显示第二隐私弹窗蒙层
            .setPrivacyAlertAlignment(Gravity.CENTER) // 第二隐私弹窗居中
            .setPrivacyAlertBackgroundColor(Color.WHITE)
            .setPrivacyAlertWidth(290)
            .setPrivacyAlertHeight(192) // 第二隐私弹窗高度
            .setPrivacyAlertCornerRadiusArray(intArrayOf(8, 8, 8, 8))  // 数组长度为4
            .setPrivacyAlertMaskAlpha(0.65f)
            .setPrivacyAlertTitleTextSize(16)
            .setPrivacyAlertTitleTypeface(Typeface.DEFAULT_BOLD)
            .setPrivacyAlertCloseBtnShow(false)
            .setPrivacyAlertTitleContent(uiConfig.secondDialogTitleText)
            .setPrivacyAlertTitleColor(Color.parseColor(uiConfig.secondDialogTitleColor))
            .setPrivacyAlertTitleOffsetY(26) // y偏移量为26dp
            .setPrivacyAlertContentTextSize(14)
            .setPrivacyAlertContentColor(Color.parseColor(uiConfig.protocolColor))
            .setPrivacyAlertContentBaseColor(Color.parseColor(uiConfig.secondDialogContentColor))
            .setPrivacyAlertContentHorizontalMargin(20)
            .setPrivacyAlertContentAlignment(Gravity.CENTER)
            .setPrivacyAlertContentVerticalMargin(14)
            .setPrivacyAlertCloseBtnShow(true)
            .setPrivacyAlertCloseImagPath("ic_pl_one_key_login_close")
            .setPrivacyAlertBtnTextColor(Color.parseColor(uiConfig.secondDialogBtnDoneTextColor))
            .setPrivacyAlertBtnBackgroundImgPath(uiConfig.secondDialogBtnDoneBackgroundFilePath)
            .setPrivacyAlertBtnTextSize(16)
            .setPrivacyAlertBtnWidth(112)
            .setPrivacyAlertBtnHeigth(46)
            .setPrivacyAlertBtnHorizontalMargin(ScreenUtils.dpToPx(20f))
            .setPrivacyAlertBtnGrivaty(intArrayOf(15, 14))
            .setPrivacyAlertBtnContent(uiConfig.secondDialogBtnDoneText)
            .setPrivacyAlertEntryAnimation("in_activity")
            .setPrivacyAlertExitAnimation("out_activity")
            .create()
        // The whole builder chain, including every Color.parseColor, is evaluated before this
        // call. A bad color string therefore throws before the helper's UI config changes.
        helperInstance.setAuthUIConfig(config)

        //---------------------------一键登录页面适配 end-------------------------------------

        val tokenListener = PhoneLoginTokenListener(
            mActivity
        )
        // Set right before getLoginToken so the result of this request reaches a listener bound to
        // mActivity.
        PhoneLoginConfig.authHelper?.setAuthListener(tokenListener)
        // isAccelerating is reset to false before each token request from this method.
        PhoneLoginConfig.isAccelerating = false

        LogUtil.info(TAG, "mPhoneNumberAuthHelper getLoginToken")
        // 5000 is passed as the timeout argument of getLoginToken.
        PhoneLoginConfig.authHelper?.getLoginToken(mActivity, 5000)

    }

    /**
     * Delegates to PhoneLoginConfig with true; no field of this object changes.
     */
    fun accelerateOneKeyLogin() {
        PhoneLoginConfig.accelerateOneKeyLogin(true)
    }

    /**
     * 获取token
     */
    fun getAuthToken(): String {
        // Memory first: after a process restart cachedAuthToken is empty, so the value saved under
        // key_auth_token is returned instead. A missing stored value gives an empty string.
        var token = cachedAuthToken
        if (token.isBlank()) {
            token = PreferenceStoreProvider.getStore().getString("key_auth_token", "") ?: ""
        }
        return token
    }

    fun saveAuthToken(token: String) {
        // Stores -1 as the expiry, the same value getAuthTokenExpireTime returns when nothing is
        // stored.
        saveAuthToken(token, -1)
    }

    fun saveAuthToken(token: String, expireAt: Long) {
        // The cache is set first, so a later getAuthToken in this process returns the token
        // without reading the store.
        cachedAuthToken = token
        // token保存
        PreferenceStoreProvider.getStore().putString("key_auth_token", token)
        PreferenceStoreProvider.getStore().putLong("key_expire_time", expireAt)
    }

    fun getAuthTokenExpireTime(): Long {
        // Returns -1 when no expiry was stored or the one-argument saveAuthToken was used.
        return PreferenceStoreProvider.getStore().getLong("key_expire_time", -1)
    }

    fun getRefreshToken(): String {
        // Unlike the access token, the refresh token has no in-memory copy and is always read from
        // the store.
        return PreferenceStoreProvider.getStore().getString("key_refresh_token", "") ?: ""
    }

    fun getRefreshTokenExpireTime(): Long {
        // Returns -1 when no refresh expiry has been stored.
        return PreferenceStoreProvider.getStore().getLong("key_refresh_expire_time", -1)
    }

    fun saveLoginResult(result: LoginResultBean) {
        // The refresh expiry comes straight from refreshExpireAt, while the other three values
        // come from the bean's effective methods.
        saveTokens(
            result.effectiveAccessToken(),
            result.effectiveAccessExpireAt(),
            result.effectiveRefreshToken(),
            result.refreshExpireAt
        )
        // Called after the tokens are stored, so code reacting to it can already read them through
        // getAuthToken and getRefreshToken.
        LoginStateHolder.onLoggedIn()
    }

    fun saveTokens(
        accessToken: String,
        accessExpireAt: Long,
        refreshToken: String,
        refreshExpireAt: Long
    ) {
        // Goes through saveAuthToken so the in-memory cache stays in step with the store.
        saveAuthToken(accessToken, accessExpireAt)
        PreferenceStoreProvider.getStore().putString("key_refresh_token", refreshToken)
        PreferenceStoreProvider.getStore().putLong("key_refresh_expire_time", refreshExpireAt)
    }

    fun clearTokens() {
        // Writes empty tokens and -1 expiries instead of removing keys. Afterwards both expiry
        // getters return -1 and both token getters return an empty string.
        saveTokens("", -1, "", -1)
    }

    fun getTopActivity(): Activity? {
        // Null if topActivity was never set or its Activity has been collected.
        return topActivity?.get()
    }

    /**
     * Returns the callback stored by setLoginCallBack, or null if none was set.
     */
    fun getPlCallback(): PlCallback? {
        return mPlCallback
    }
}
