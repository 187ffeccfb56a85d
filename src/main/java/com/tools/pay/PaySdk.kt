/*
 * Acts as the app's single entry point for payment. It keeps the application context and
 * configuration set by init, maps channel ids to display names and installed-app checks, and
 * forwards user, subscription, order and refund queries to CacheTask, PayPreferences and Request.
 * A payment starts in pay, which finds the channel's platform in PlatformRegistry, rejects
 * unsupported channels or upgrades, shows a loading view and hands the request to that platform
 * with a PayResultCallback. That callback and the early rejections end in the success path or in
 * onPayFailed, and both hide the loading view before the caller's callbacks run. init or
 * initContext must run before any method that reads appContext.
 */
package com.tools.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.tools.pay.entity.CommonPayData
import com.tools.pay.entity.FunctionalPlan
import com.tools.pay.entity.FunctionalPlanGroup
import com.tools.pay.entity.PayOrderStatus
import com.tools.pay.entity.PkgConfig
import com.tools.pay.entity.Sku
import com.tools.pay.entity.SubscribeInfo
import com.tools.pay.entity.SubscribeRecord
import com.tools.pay.entity.UpgradeStatus
import com.tools.pay.entity.User
import com.tools.pay.net.BaseResponse
import com.tools.pay.net.Message
import com.tools.pay.net.Request
import com.tools.pay.platform.AliPayPlatform
import com.tools.pay.platform.DVPayCallback
import com.tools.pay.platform.DVPayPlatform
import com.tools.pay.platform.LoginRequest
import com.tools.pay.platform.PayCallback
import com.tools.pay.platform.PayPollingController
import com.tools.pay.platform.PayRequest
import com.tools.pay.platform.WeChatPlatform
import com.tools.pay.ui.SubInfoActivity
import com.tools.pay.ui.SubRecordActivity
import com.tools.pay.utils.Logger
import com.tools.pay.utils.ThreadPool
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 付费SDK
 */
@SuppressLint("StaticFieldLeak")
object PaySdk {

    /** 隐私政策页面 */
    const val PAGE_PRIVACY = "privacy"

    /** 用户协议页面 */
    const val PAGE_USER_AGREEMENT = "user_agreement"

    /** 微信支付 */
    const val PAY_CHANNEL_WX = 0

    /** 支付宝 */
    const val PAY_CHANNEL_ALI = 1

    /** 华为支付 */
    const val PAY_CHANNEL_HUAWEI = 5

    /** 荣耀支付 */
    const val PAY_CHANNEL_HONOR = 7

    /** 小米支付 */
    const val PAY_CHANNEL_XIAOMI = 8

    /** 易支付 */
    const val PAY_CHANNEL_EASY_PAY = 10

    /** 斗拱支付 */
    const val PAY_CHANNEL_DOU_GONG = 12

    /** 移动支付 */
    const val PAY_CHANNEL_MOBILE = 14

    /** 快钱 */
    const val PAY_CHANNEL_KUAI_QIAN = 15

    /** 赞呗 */
    const val PAY_CHANNEL_ZAN_BEI = 18

    /** 支和 */
    const val PAY_CHANNEL_ZHI_HE = 24

    /** 抖音支付 */
    const val PAY_CHANNEL_DOUYIN = 25

    /** DV Pay（支付宝） */
    const val PAY_CHANNEL_DV_PAY = 26

    /**
     * Gets the same display name and the same installed-app package as PAY_CHANNEL_ALI in
     * getPayChannelAppName and isAppInstalled.
     */
    const val PAY_CHANNEL_ALI_AI = 29

    /** 未知支付渠道常量 */
    const val PAY_CHANNEL_NONE = -1

    /**
     * Result codes passed as reason or failType to failure callbacks; only PAY_RESULT_SUCCESS is
     * non-negative. PayResultCallback.onFail has its own default text for ORDER_ERROR, NOT_SIGN,
     * USER_CANCEL, QUERY_INTERRUPTED and NOT_INSTALL, and a generic text for every other code.
     */
    const val PAY_RESULT_SUCCESS = 0
    const val PAY_RESULT_OTHER_ERROR = -1
    const val PAY_RESULT_USER_CANCEL = -2
    const val PAY_RESULT_ORDER_ERROR = -3
    const val PAY_RESULT_NOT_SIGN = -4
    const val PAY_RESULT_QUERY_INTERRUPTED = -5
    const val PAY_RESULT_NOT_INSTALL = -10
    const val PAY_RESULT_NOT_PHONE_LOGIN = -11
    const val PAY_RESULT_NOT_SUPPORT = -20
    /**
     * Equal to the literal -99 that login passes to LoginListener.onError when no platform is
     * registered for the channel.
     */
    const val PAY_RESULT_PARAM_ERROR = -99

    /** 登录请求码 */
    const val REQUEST_CODE_LOGIN = 61002

    /** 购买请求码 */
    const val REQUEST_CODE_PURCHASE = 61001

    /** 来自登陆时签约 */
    const val SIGN_TYPE_SIGN_ONLY = 0

    /** 来自支付时签约 */
    const val SIGN_TYPE_PAY = 1

    /** SKU类型：一次性买断 */
    const val SKU_TYPE_DISPOSABLE = 1

    /** SKU类型：订阅模式 */
    const val SKU_TYPE_SUBSCRIBE = 2

    /** SKU类型：消耗品 */
    const val SKU_TYPE_CONSUME = 3

    /** 退款选项：仅退订 */
    const val REFUND_OPTION_UNSUBSCRIBE_ONLY = 1

    /** 退款选项：仅退款 */
    const val REFUND_OPTION_REFUND_ONLY = 2

    /** 退款选项：退订并退款 */
    const val REFUND_OPTION_UNSUBSCRIBE_REFUND_BOTH = 3

    /**
     * Built-in dialog, created on the first showLoadingOnMain without a custom bridge. Hiding sets
     * it back to null, so the next show builds a new one for the activity given then.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Stays null until init. Until then payConfig builds a new default PayConfig on every read, so
     * changes made to that returned object are not kept.
     */
    private var _payConfig: PayConfig? = null
    val payConfig: PayConfig
        get() = _payConfig ?: PayConfig()

    /**
     * Set by init or initContext. Any read before either call throws
     * UninitializedPropertyAccessException; this covers context, getPayChannelAppName, the failure
     * messages and isAppInstalled.
     */
    private lateinit var appContext: Context

    // 全局用户流
    val userFlow: StateFlow<User?> = CacheTask.userState

    /**
     * 获取Sdk应用层context，支付吊起可能会需要
     */
    val context: Context
        get() = appContext

    /**
     * Resolves a display name for a channel id. For ZHI_HE, ZAN_BEI, DV_PAY, EASY_PAY and
     * DOU_GONG, useSubPayChannel defaults to true and returns the same name as PAY_CHANNEL_ALI;
     * only false or null gives the channel's own name. Ids with no branch, such as
     * PAY_CHANNEL_NONE and PAY_CHANNEL_MOBILE, return an empty string.
     */
    fun getPayChannelAppName(payChannel: Int, useSubPayChannel: Boolean? = true): String {
        return when (payChannel) {
            PAY_CHANNEL_WX -> appContext.getString(R.string.pay_sdk_wx_pay)
            PAY_CHANNEL_ALI_AI -> appContext.getString(R.string.pay_sdk_alipay_app)
            PAY_CHANNEL_ALI -> appContext.getString(R.string.pay_sdk_alipay_app)
            PAY_CHANNEL_KUAI_QIAN -> appContext.getString(R.string.pay_sdk_kuai_qian_pay)
            PAY_CHANNEL_ZHI_HE -> {
                if (useSubPayChannel == true) {
                    appContext.getString(R.string.pay_sdk_alipay_app)
                } else {
                    appContext.getString(R.string.pay_sdk_zhi_he_pay)
                }
            }

            PAY_CHANNEL_ZAN_BEI -> {
                if (useSubPayChannel == true) {
                    appContext.getString(R.string.pay_sdk_alipay_app)
                } else {
                    appContext.getString(R.string.pay_sdk_zan_bei_pay)
                }
            }

            PAY_CHANNEL_DV_PAY -> {
                if (useSubPayChannel == true) {
                    appContext.getString(R.string.pay_sdk_alipay_app)
                } else {
                    "DV Pay"
                }
            }

            PAY_CHANNEL_EASY_PAY -> {
                if (useSubPayChannel == true) {
                    appContext.getString(R.string.pay_sdk_alipay_app)
                } else {
                    appContext.getString(R.string.pay_sdk_easy_pay)
                }
            }

            PAY_CHANNEL_DOU_GONG -> {
                if (useSubPayChannel == true) {
                    appContext.getString(R.string.pay_sdk_alipay_app)
                } else {
                    appContext.getString(R.string.pay_sdk_dou_gong_pay)
                }
            }

            PAY_CHANNEL_HUAWEI -> appContext.getString(R.string.pay_sdk_huawei_pay)
            PAY_CHANNEL_XIAOMI -> appContext.getString(R.string.pay_sdk_xiaomi_pay)
            PAY_CHANNEL_HONOR -> appContext.getString(R.string.pay_sdk_honor_pay)
            PAY_CHANNEL_DOUYIN -> appContext.getString(R.string.pay_sdk_douyin_pay)

            else -> ""
        }
    }

    /**
     * 获取用户ID
     */
    fun getUserId(): String? {
        // Uses the in-memory user first. It falls back to PayPreferences.userId when no user is
        // loaded or the user's id is null, and returns null when neither source has one.
        return CacheTask.userState.value?.id ?: PayPreferences.userId
    }

    /**
     * 是否登录
     */
    fun isLogin(): Boolean {
        // When a user is loaded, its paymentThirdPlatformUserId alone decides the result. A null
        // or blank value means not logged in, even if the stored flag says otherwise.
        CacheTask.userState.value?.let { user ->
            return !user.paymentThirdPlatformUserId.isNullOrBlank()
        }
        return PayPreferences.isLogin
    }

    /**
     * 是否vip，含永久vip
     */
    fun isVip(): Boolean {
        // Same fallback order as getUserId: the loaded user's flag wins, and the persisted flag is
        // read only when no user is loaded.
        return CacheTask.userState.value?.isVip ?: PayPreferences.isVip
    }

    /**
     * 获取设备Token
     */
    fun getDeviceToken(): String {
        return CacheTask.deviceToken()
    }

    /**
     * 获取支付用户ID，优先返回用户id，没有时返回设备token
     */
    fun getPaymentUserId(): String {
        // Example: with no loaded user and no stored id, getUserId returns null and the device
        // token from CacheTask is used instead.
        return getUserId() ?: getDeviceToken()
    }

    /**
     * 初始化SDK
     */
    fun init(context: Context, payConfig: PayConfig, initListener: InitListener? = null) {
        // The application context is stored, not the one passed in, so this static object does not
        // keep an activity alive.
        appContext = context.applicationContext
        Logger.enable = payConfig.logEnable
        this._payConfig = payConfig
        // Platforms are registered before the process check and in every process. The cache task
        // starts only in the main process, so in other processes initListener is never passed on.
        PlatformRegistry.registerPlatforms(context)
        // 只有在主进程初始化SDK
        if (ProcessChecker.isMainProcess(context)) {
            CacheTask.initialize(initListener)
        }
        // 推送初始化
        payConfig.pushConfig?.let {
            // Push setup runs only when pushConfig is set and, like platform registration, does
            // not depend on the process.
            PayPush.init(
                context,
                it.appKey,
                it.messageSecret,
                it.pushMessageHandler
            )
        }
    }

    /**
     * Overload for lambda-style callers that wraps the sku-only success lambda and the
     * three-argument failure lambda in adapters. Even with both lambdas null, the failure adapter
     * itself is non-null, so onPayFailed calls it and never shows its fallback dialog for this
     * overload.
     */
    fun pay(
        activity: android.app.Activity?,
        sku: Sku,
        customData: Map<String, Any?>? = null,
        userName: String? = null,
        paySuccess: ((skuInfo: Sku?) -> Unit)? = null,
        payFail: ((sku: Sku, failType: Int, message: String) -> Unit)? = null
    ) {
        pay(
            activity,
            sku,
            customData,
            userName,
            SkuSuccessAdapter(paySuccess),
            PayFailAdapter(payFail)
        )
    }

    fun pay(
        activity: android.app.Activity?,
        sku: Sku,
        customData: Map<String, Any?>? = null,
        userName: String? = null,
        paySuccess: ((info: PaySuccessInfo) -> Unit),
        payFail: ((info: PayFailInfo) -> Unit)
    ) {
        Logger.d("pay $sku")
        // Looks up the platform by sku.payChannel. A missing platform fails at once with
        // PAY_RESULT_NOT_SUPPORT before any loading view is shown.
        val platform = PlatformRegistry.getPlatform(sku.payChannel)
        if (platform == null) {
            Logger.d("not support pay channel ${sku.payChannel}")
            onPayFailed(
                activity,
                sku,
                PAY_RESULT_NOT_SUPPORT,
                appContext.getString(R.string.pay_sdk_not_support),
                null,
                payFail
            )
            return
        }
        // 订阅升级/降级/补差价时，检测平台是否支持升级降级
        if (CacheTask.isHigherLevelVipSku(sku)) {
            // Only skus that CacheTask treats as a higher-level VIP are checked; ordinary
            // purchases skip the platform's upgrade capability.
            if (!platform.isSupportUpgradeSubscription) {
                onPayFailed(
                    activity,
                    sku,
                    PAY_RESULT_NOT_SUPPORT,
                    appContext.getString(R.string.pay_sdk_not_support_upgrade),
                    null,
                    payFail
                )
                return
            }
        }
        // The loading view is shown only after both checks pass. PayResultCallback hides it on
        // success or failure, so a platform path closes it only by reaching one of those
        // callbacks.
        showLoading(activity)
        platform.pay(
            request = PayRequest(activity, sku, customData, userName),
            callback = PayResultCallback(activity, paySuccess, sku, payFail),
        )
    }

    /**
     * 刷新用户信息
     */
    suspend fun queryUser(): User? {
        return CacheTask.queryUser()
    }

    /**
     * 设置业务方用户id，变化时重新注册匿名用户
     * @param id 业务方用户id
     */
    fun setBusinessUserId(id: String?) {
        // Work starts only when the id changed. LoadUserTask runs in CacheTask.scope, so this
        // returns before re-registration finishes.
        if (CacheTask.isBusinessUserIdChanged(id)) {
            Logger.d("businessUserId changed, re-register anonymous user")
            CacheTask.scope.launch { LoadUserTask.run() }
        }
    }

    fun getCustomData(productId: String): Map<String, Any?> {
        // Returns an empty map, never null, when nothing is stored for productId.
        return PayPreferences.getCustomData(productId) ?: emptyMap()
    }

    /**
     * 设置自定义数据
     * @param productId 产品ID
     * @param customData 自定义数据
     */
    fun setCustomData(productId: String, customData: Map<String, Any?>) {
        PayPreferences.setCustomData(productId, customData)
    }

    /**
     * 增加vip天数
     */
    suspend fun addVipDay(name: String, pwd: String): Boolean {
        return Request.audit(name, pwd)
    }

    /**
     * 清除VIP
     * @return 是否清除成功
     */
    suspend fun clearVip(): Boolean {
        // Reports success only when the response carries a message whose isSuccess is true; a null
        // response or null message gives false.
        return Request.getVipStopTime()?.message?.isSuccess ?: false
    }

    /**
     * 是否处于订阅中：任一订阅信息为续订状态
     */
    suspend fun isOnSubscribe(): Boolean {
        // Loads the subscription list for all channels. An empty list gives false.
        return querySubscribeInfoAll().any { it.isRenewal() }
    }

    /**
     * 查询订阅信息
     * @param payChannel 支付渠道id
     */
    @Deprecated(message = "use querySubscribeInfoAll")
    suspend fun querySubscribeInfo(payChannel: Int? = null): SubscribeInfo? {
        return Request.getSubscribeInfo(payChannel = payChannel)
    }

    suspend fun querySubscribeInfoAll(payChannel: Int? = null): List<SubscribeInfo> {
        return Request.getSubscribeInfoList(payChannel = payChannel)
    }

    /**
     * 查询订阅记录
     */
    suspend fun querySubscribeRecord(): List<SubscribeRecord?> {
        // A null list from Request becomes an empty list, but single entries in it may still be
        // null.
        return Request.getSubscribeRecords() ?: emptyList()
    }

    /**
     * 取消订阅，同querySubscribeInfo查询接口返回的payChannel
     */
    @Deprecated(message = "use cancelSubscribeBySubId instead")
    suspend fun cancelSubscribe(payChannel: Int = PAY_CHANNEL_ALI): BaseResponse<Boolean>? {
        return Request.unsubscribe(payChannel)
    }

    /**
     * 根据订阅号取消订阅，同querySubscribeInfoAll查询接口返回的agreementId
     */
    suspend fun cancelSubscribeBySubId(agreementId: Long): BaseResponse<Boolean>? {
        return Request.unsubscribeAgreement(agreementId)
    }

    @Deprecated(message = "use queryFunctionalPlanGroup instead")
    suspend fun queryFunctionalPlan(): FunctionalPlan? {
        return Request.getFunctionalPlan()
    }

    suspend fun queryFunctionalPlanGroup(): FunctionalPlanGroup? {
        return Request.getFunctionalPlanGroup()
    }

    /**
     * 查询支付订单状态
     */
    suspend fun queryPayOrderStatus(payOrderId: String): PayOrderStatus? {
        return Request.payOrderStatus(payOrderId)
    }

    suspend fun queryPkgConfig(): PkgConfig? {
        return Request.getPkgConfig()
    }

    suspend fun createSkuPayOrder(
        skuId: String,
        customData: Map<String, Any?>? = null,
        userName: String? = null
    ): BaseResponse<CommonPayData>? {
        return Request.createSkuPayOrder(skuId, customData, userName)
    }


    /**
     * 退款
     * @param refundOptions 退款options：
     * REFUND_OPTION_UNSUBSCRIBE_ONLY           仅退订
     * REFUND_OPTION_REFUND_ONLY                仅退款
     * REFUND_OPTION_UNSUBSCRIBE_REFUND_BOTH    退订并退款
     */
    suspend fun refund(
        payOrderId: String,
        channel: Int,
        refundOptions: Int = REFUND_OPTION_UNSUBSCRIBE_REFUND_BOTH
    ): BaseResponse<Any>? {
        return Request.refundAndFeedback(
            payOrderId = payOrderId,
            channel = channel,
            refundOptions = refundOptions
        )
    }

    /**
     * 查询sku信息列表
     */
    suspend fun querySkus(
        page: String? = null,
        getDefaultPage: Boolean? = null,
        autoQueryThirdSku: Boolean = false,
    ): List<Sku> {
        // A null result from CacheTask.loadSkus becomes an empty list; the three arguments pass
        // through unchanged.
        return CacheTask.loadSkus(page, getDefaultPage, autoQueryThirdSku) ?: emptyList()
    }

    fun getWeChatAuthCode(wxAppId: String, listener: AuthCodeListener?) {
        // The listener is stored in a shared field on WeChatPlatform before login starts. A second
        // call therefore replaces the listener of an earlier one that has not finished.
        WeChatPlatform.loginListener = listener
        WeChatPlatform.startWxLogin(wxAppId)
    }

    fun getAlipayAuthCode(activity: Activity, listener: AuthCodeListener?) {
        AliPayPlatform.requestAuthCode(LoginRequest(activity), listener)
    }

    fun loginWeChat(wxAppId: String, listener: LoginListener?) {
        login(LoginRequest(wxAppId = wxAppId), PAY_CHANNEL_WX, listener)
    }

    fun loginAlipay(activity: Activity, listener: LoginListener?) {
        login(LoginRequest(activity = activity), PAY_CHANNEL_ALI, listener)
    }

    /**
     * 用授权码进行三方登录
     */
    fun login(request: LoginRequest, payChannel: Int, listener: LoginListener?) {
        // Routes by channel id in the same way as pay. An unregistered channel reports -99 with an
        // empty second argument, and no platform is called.
        val platform = PlatformRegistry.getPlatform(payChannel)
        if (platform == null) {
            Logger.d("not support login, payChannel=$payChannel")
            listener?.onError(
                -99,
                "",
                appContext.getString(R.string.pay_sdk_not_support_login)
            )
            return
        }
        platform.login(request, listener)
    }

    /**
     * 登出
     * @return true代表成功
     */
    suspend fun logout(): Boolean {
        return CacheTask.logoutFromServer()
    }

    /**
     * 取消注册
     * @return true代表成功
     */
    suspend fun unregister(): Boolean {
        return CacheTask.unregister()
    }

    /**
     * 仅初始化上下文，不初始化SDK
     */
    fun initContext(context: Context) {
        // Lets code read context without full init. payConfig stays the default, and no platforms,
        // cache task or push setup are started.
        this.appContext = context.applicationContext
    }

    /**
     * 登录成功后调用，清除首次打开标记
     */
    fun onLoginSuccess() {
        // Only clears PayPreferences.isFirstOpen; the user state and the flows are untouched.
        PayPreferences.isFirstOpen = false
    }

    fun registerDVPayCallback(callback: DVPayCallback) {
        // DVPayPlatform holds one callback. Registering replaces any earlier one, and
        // unregisterDVPayCallback sets it to null.
        DVPayPlatform.callback = callback
    }

    fun unregisterDVPayCallback() {
        DVPayPlatform.callback = null
    }

    fun hideLoading(activity: android.app.Activity?) {
        // A null activity is ignored. The work is posted to the UI thread because dialogs must be
        // touched on the main thread.
        activity ?: return
        ThreadPool.runOnUi {
            hideLoadingOnMain(activity)
        }
    }

    /**
     * 关闭支付结果轮询的任务
     */
    fun stopPayPolling(payChannel: Int? = null) {
        // With no channel, every registered platform that implements PayPollingController is
        // stopped. With a channel, only that platform is stopped, and nothing happens if it is
        // missing or does not implement the interface.
        if (payChannel == null) {
            PlatformRegistry.platforms.values.filterIsInstance<PayPollingController>()
                .forEach { (it as PayPollingController).stopPayPolling() }
        } else {
            (PlatformRegistry.platforms[payChannel] as? PayPollingController)?.stopPayPolling()
        }
    }

    /**
     * 打开支付宝设置页面
     */
    fun openAlipaySettingPage() {
        // Any failure, such as no app handling the URI, is caught by runCatching, and the call
        // returns without a result.
        runCatching {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("alipays://platformapi/startapp?appId=20000024")
                // NEW_TASK is needed because context here is the application context, not an
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    fun openSubscribeRecordPage(context: Context) {
        val intent = Intent(context, SubRecordActivity::class.java).apply {
            // NEW_TASK is added only for non-activity contexts, since starting an activity from
            // such a context requires it.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }

    fun openSubscribeInfoPage(context: Context) {
        val intent = Intent(context, SubInfoActivity::class.java).apply {
            // SHOW_RECORD is always true from this entry point, whatever the context type.
            putExtra("SHOW_RECORD", true)
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }

    /**
     * 检测是否安装对应渠道的支付app，仅检测客户端，不包含支付的其他前置条件
     * @param payChannel 支付渠道ID（微信、支付宝等）
     * @return 是否安装了对应渠道的支付 app
     */
    fun isAppInstalled(payChannel: Int): Boolean {
        // Several channels map to one shared package, so for those channels the check only tells
        // whether that shared app is present. Channels with no entry, such as KUAI_QIAN, XIAOMI
        // and MOBILE, return false without asking PackageManager.
        val packageName = when (payChannel) {
            PAY_CHANNEL_WX -> "com.tencent.mm"
            PAY_CHANNEL_ALI, PAY_CHANNEL_ALI_AI, PAY_CHANNEL_EASY_PAY, PAY_CHANNEL_DOU_GONG, PAY_CHANNEL_ZAN_BEI -> {
                "com.eg.android.AlipayGphone"
            }

            PAY_CHANNEL_ZHI_HE, PAY_CHANNEL_DV_PAY -> {
                "com.eg.android.AlipayGphone"
            }

            PAY_CHANNEL_HUAWEI -> "com.huawei.hwid"
            PAY_CHANNEL_HONOR -> "com.hihonor.id"
            PAY_CHANNEL_DOUYIN -> "com.ss.android.ugc.aweme"
            else -> ""
        }
        if (packageName.isEmpty()) {
            return false
        }
        // NameNotFoundException is treated as not installed and gives false; other exceptions are
        // not caught here.
        val packageInfo = try {
            appContext.packageManager
                .getPackageInfo(packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        return packageInfo != null
    }

    /** 以下为内部实现 */
    private class SkuSuccessAdapter(private val paySuccess: ((skuInfo: Sku?) -> Unit)? = null) :
        ((PaySuccessInfo) -> Unit) {
        /**
         * Drops payOrderId and upgradeStatus, since the old-style callback receives only the sku.
         */
        override fun invoke(paySuccessInfo: PaySuccessInfo) {
            paySuccess?.invoke(paySuccessInfo.sku)
        }
    }

    private fun hideLoadingOnMain(activity: android.app.Activity) {
        // 配置了自定义隐藏loading时交给调用方处理，否则关闭内置loading
        if (_payConfig?.uiBridge?.hideLoading != null) {
            _payConfig?.uiBridge?.hideLoading?.invoke(activity)
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * 显示loading
     */
    fun showLoading(activity: android.app.Activity?) {
        activity ?: return
        ThreadPool.runOnUi {
            showLoadingOnMain(activity)
        }
    }

    private fun showLoadingOnMain(activity: android.app.Activity) {
        // 配置了自定义显示loading时交给调用方处理，否则显示内置loading
        if (_payConfig?.uiBridge?.showLoading != null) {
            _payConfig?.uiBridge?.showLoading?.invoke(activity)
        } else {
            // Reuses the existing dialog, so two shows before a hide do not stack a second dialog.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(activity)
            }
            loadingDialog?.show()
        }
    }

    /**
     * 处理支付失败
     */
    fun onPayFailed(
        activity: android.app.Activity?,
        sku: Sku,
        reason: Int,
        message: String?,
        serverMessage: Message?,
        payFail: ((info: PayFailInfo) -> Unit)? = null,
        payOrderId: String? = null
    ) {
        Logger.d("pay onPayFailed $reason $message")
        // Loading is hidden first, so the caller's callback or the dialog appears without the
        // loading view over it.
        hideLoading(activity)
        when {
            // A given payFail takes precedence. The AlertDialog is shown only when there is no
            // callback and there is an activity; otherwise the failure is only logged.
            payFail != null -> payFail(
                PayFailInfo(
                    sku,
                    reason,
                    message ?: "",
                    serverMessage,
                    payOrderId
                )
            )

            activity != null -> android.app.AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show()
        }
    }

    private class PayFailAdapter(private val payFail: ((sku: Sku, failType: Int, message: String) -> Unit)? = null) :
        ((PayFailInfo) -> Unit) {
        override fun invoke(payFailInfo: PayFailInfo) {
            // onPayFailed already turned a null message into an empty string.
            payFail?.invoke(payFailInfo.sku, payFailInfo.code, payFailInfo.message)
        }
    }

    /**
     * Binds the activity, the sku and the caller's callbacks for one pay call, so the platform can
     * report back without knowing any of them.
     */
    private class PayResultCallback(
        private val activity: android.app.Activity?,
        private val successCallback: (info: PaySuccessInfo) -> Unit,
        private val sku: Sku,
        private val failCallback: (info: PayFailInfo) -> Unit,
    ) : PayCallback {
        override fun onSuccess(payOrderId: String?, upgradeStatus: UpgradeStatus?) {
            Reporter.onEvent("pay_suc")
            // 立即更新全局 user flow 的 vip 状态，后续异步刷新补全其余字段
            val userState = CacheTask.userState
            // copy(vip = 1) changes only the vip field. When no user is loaded, the value stays
            // null.
            userState.value = userState.value?.copy(vip = 1)
            hideLoading(activity)
            // 延迟1s后异步刷新完整用户信息
            MainScope().launch {
                delay(1000L)
                queryUser()
            }
            successCallback.invoke(PaySuccessInfo(sku, payOrderId, upgradeStatus))
        }

        override fun onFail(
            reason: Int,
            message: String?,
            serverMessage: Message?,
            payOrderId: String?
        ) {
            // A message from the platform is used as it is; a default is chosen only when it is
            // null.
            var msg = message
            if (msg == null) {
                msg = when (reason) {
                    PAY_RESULT_ORDER_ERROR -> {
                        // 已开通 vip 时按独立文案提示，其他后端错误按"下单失败"处理
                        if (serverMessage != null && serverMessage.code == 400 && serverMessage.messageInfo == "H4043") {
                            appContext.getString(R.string.pay_sdk_failed_already_vip)
                        } else {
                            appContext.getString(R.string.pay_sdk_failed_to_pay_no_order)
                        }
                    }
                    PAY_RESULT_NOT_SIGN -> appContext.getString(R.string.pay_sdk_failed_to_sign)
                    PAY_RESULT_USER_CANCEL -> appContext.getString(R.string.pay_sdk_failed_to_pay_user_cancel)
                    PAY_RESULT_QUERY_INTERRUPTED -> appContext.getString(R.string.pay_sdk_failed_to_pay_loop_interrupted)
                    // Example: PAY_RESULT_NOT_INSTALL for a PAY_CHANNEL_ZHI_HE sku formats the
                    // text with getPayChannelAppName's default useSubPayChannel of true, which
                    // gives the same name as PAY_CHANNEL_ALI.
                    PAY_RESULT_NOT_INSTALL -> appContext.getString(
                        R.string.pay_sdk_failed_not_install,
                        getPayChannelAppName(sku.payChannel)
                    )

                    else -> appContext.getString(R.string.pay_sdk_failed_to_pay)
                }
            }

            // failCallback is non-null by type, so onPayFailed never falls back to its dialog on
            // this path.
            onPayFailed(
                activity,
                sku,
                reason,
                msg,
                serverMessage,
                failCallback,
                payOrderId
            )
        }

    }
}
