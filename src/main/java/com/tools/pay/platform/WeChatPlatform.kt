/*
 * Runs WeChat login and payment through the WeChat open SDK. Login sends an auth request. Pay
 * first creates a server order, then either sends a PayReq or starts a signing flow through a mini
 * program or a business webview. Every SDK response comes back through handleResponse, which
 * routes by response type to the login listener, the pending pay callback or a sign-result poll.
 * State is shared across calls: wxApi is created from the first appId seen, pendingCallback and
 * pendingPayOrderId live from pay until a result is delivered, and the caller activity's name and
 * soft reference are used to notice the return from WeChat. For signing, either a WeChat response
 * or the caller activity resuming after it was stopped calls resumePendingSignCheck. Whichever
 * comes first takes the callback and hands a lazy polling job to pollingTask.
 */
package com.tools.pay.platform

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tools.pay.AuthCodeListener
import com.tools.pay.LoginEventListener
import com.tools.pay.LoginListener
import com.tools.pay.PayAuth
import com.tools.pay.DelayedQueryTask
import com.tools.pay.PaySdk
import com.tools.pay.CacheTask
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.entity.CommonPayData
import com.tools.pay.net.Request
import com.tools.pay.net.isAlive
import com.tools.pay.utils.Logger
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object WeChatPlatform : IPlatform, PayPollingController {
    /**
     * Passed to PayAuth.login as the channel when an auth code is exchanged.
     */
    override val payChannel: Int = 0

    /**
     * Created only while null, from the appId of a login or a pay order, and kept afterwards; a
     * later call with a different appId reuses the existing instance.
     */
    var wxApi: IWXAPI? = null
    /**
     * Cleared after every delivered login result, except in the LoginListener case, where it is
     * cleared inside the coroutine.
     */
    var loginListener: LoginEventListener? = null
    /**
     * Set by pay just before a request goes to WeChat; reset to null once a result is passed on or
     * a sign check takes the callback.
     */
    private var pendingCallback: PayCallback? = null
    private var pendingPayOrderId: String? = null

    val pollingTask = PayPollingTask()

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }

    override fun login(request: LoginRequest, listener: LoginListener?) {
        loginListener = listener
        // Non-String or null data becomes "", which startWxLogin rejects with code -99.
        startWxLogin((request.data as? String) ?: "")
    }

    /**
     * The auth result does not come back from this call; it arrives later as a type 1 response in
     * handleResponse. Each early error notifies the listener and then drops it, so a stray
     * response cannot reach it again.
     */
    fun startWxLogin(appId: String) {
        if (appId.isEmpty()) {
            Logger.d("微信appId不能为空")
            loginListener?.onError(
                -99, "",
                PaySdk.context.getString(R.string.pay_sdk_wechat_param_fail)
            )
            loginListener = null
            return
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(PaySdk.context, appId, false)
            wxApi!!.registerApp(appId)
        }

        // Without WeChat installed, the listener gets code -10 and a message naming the WeChat
        // app.
        if (wxApi != null && wxApi!!.isWXAppInstalled) {
            loginListener?.onStart()
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The auth branch of handleResponse never compares this state value.
            req.state = "pay_auth"
            wxApi?.sendReq(req)
        } else {
            loginListener?.onError(
                -10,
                "",
                PaySdk.context.getString(R.string.pay_sdk_failed_not_install,  PaySdk.context.getString(R.string.pay_sdk_wx_app))
            )
            loginListener = null
        }
    }

    /**
     * Soft so the activity is not held strongly; the class name is kept separately because the
     * lifecycle callbacks match activities by name, even after the reference is cleared.
     */
    private var callerActivityRef: SoftReference<Activity>? = null
    private var callerActivityName: String? = null
    private var callerLifecycleObserver: LifecycleEventObserver? = null

    /**
     * Type 25 and types 19/26 differ only in logging; both reset the watcher and resume the sign
     * check. Types 5 and 1 deliver pay and login results directly.
     */
    fun handleResponse(baseReq: BaseResp) {
        when (baseReq.type) {
            25 -> {
                val resp = baseReq as? WXOpenBusinessWebview.Resp
                Logger.d("WXOpenBusinessWebview resp resultInfo=${resp?.resultInfo}, start loopForSignResult")
                // CallerActivityWatcher takes the same step before it starts a check.
                resetLifecycleCallbacks()
                val payOrderId = pendingPayOrderId
                if (payOrderId != null) {
                    // clearState runs in the polling job's finally, after the poll ends or the job
                    // is cancelled.
                    resumePendingSignCheck(payOrderId) { clearState() }
                } else {
                    Logger.d("pendingPayOrderId is null, ignore")
                    // Here pendingPayOrderId is null, so the callback receives a null payOrderId.
                    pendingCallback?.onFail(
                        -1, payOrderId = pendingPayOrderId
                    )
                    clearState()
                }

            }
            19, 26 -> {
                if (baseReq is WXLaunchMiniProgram.Resp) {
                    Logger.d("WXLaunchMiniProgram resp extMsg=${baseReq.extMsg}")
                }
                if (baseReq is WXOpenBusinessView.Resp) {
                    Logger.d("WXOpenBusinessView resp extMsg=${baseReq.extMsg}, businessType=${baseReq.businessType}")
                }
                Logger.d("handleResponse type=${baseReq.type}, start loopForSignResult")
                resetLifecycleCallbacks()
                val payOrderId = pendingPayOrderId
                if (payOrderId != null) {
                    resumePendingSignCheck(payOrderId) { clearState() }
                } else {
                    Logger.d("pendingPayOrderId is null, ignore")
                    pendingCallback?.onFail(
                        -1, payOrderId = pendingPayOrderId
                    )
                    clearState()
                }
            }
            // Cancel passes its own errCode, OK calls onSuccess, and any other code fails with -1.
            // The event name carries the raw code, so an errCode of -5 reports "pay_wx_fail_-5".
            5 -> {
                val payOrderId = pendingPayOrderId
                when (baseReq.errCode) {
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        Reporter.onEvent("pay_wx_cancel")
                        pendingCallback?.onFail(
                            baseReq.errCode, payOrderId = payOrderId
                        )
                    }

                    BaseResp.ErrCode.ERR_OK -> {
                        Reporter.onEvent("pay_wx_suc")
                        pendingCallback?.onSuccess(payOrderId = payOrderId)
                    }

                    else -> {
                        Reporter.onEvent("pay_wx_fail_${baseReq.errCode}")
                        pendingCallback?.onFail(
                            -1, payOrderId = payOrderId
                        )
                    }
                }
                // Only the callback and order id are reset; caller activity data is left as it
                // was.
                pendingCallback = null
                pendingPayOrderId = null
            }
            1 -> {
                val baseResp: BaseResp = baseReq
                if (baseResp !is SendAuth.Resp) return
                when (baseResp.errCode) {
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        loginListener?.onError(
                            BaseResp.ErrCode.ERR_USER_CANCEL,
                            "",
                            PaySdk.context.getString(R.string.pay_sdk_login_cancel)
                        )
                    }

                    BaseResp.ErrCode.ERR_OK -> {
                        val code = baseResp.code
                        val listener = loginListener
                        // The code is exchanged through PayAuth.login. The return skips the
                        // clearing at the end of this branch, so the listener stays set until the
                        // coroutine has finished the login.
                        if (listener is LoginListener) {
                            MainScope().launch {
                                PayAuth.login(payChannel, code, null, (loginListener as? LoginListener))
                                loginListener = null
                            }
                            return
                        }
                        // Neither listener kind: leave the listener in place
                        if (listener !is AuthCodeListener) return
                        // An AuthCodeListener receives the raw code and is then cleared below,
                        // like the cancel and error cases.
                        listener.onSuccess(code)
                    }

                    else -> {
                        loginListener?.onError(
                            baseResp.errCode,
                            "",
                            PaySdk.context.getString(R.string.pay_sdk_login_fail)
                        )
                    }
                }
                loginListener = null
            }
        }
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        // Runs in the scope CacheTask provides for the request's activity.
        CacheTask.scopeOf(request.activity).launch {
            // The user name falls back from request.userName to the cached nickName, then to the
            // cached bizId, and otherwise to null.
            val response = Request.createSkuPayOrder(
                request.sku.id, request.customData,
                request.userName ?: CacheTask.userState.value?.nickName ?: CacheTask.userState.value?.bizId
            )

            // A missing order or an empty appId fails with -3 and the server's message. No pending
            // state is set in that case.
            val baseResult = response?.result as CommonPayData?
            if (baseResult == null || baseResult.appId.isNullOrEmpty()) {
                Reporter.onEvent("pay_wx_order_error")
                callback.onFail(-3, null, response?.message)
                return@launch
            }
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(PaySdk.context, baseResult.appId, false)
                wxApi!!.registerApp(baseResult.appId)
            }

            if (wxApi != null && wxApi!!.isWXAppInstalled) {
                // Cancels polling from any earlier order before this order's callback and id
                // replace the pending ones.
                pollingTask.cancel()
                pendingCallback = callback
                pendingPayOrderId = baseResult.payOrderId

                // Sign-only orders open a mini program when both username and path are present.
                // Otherwise they open a business webview with the sign as pre_entrustweb_id, and
                // they fail with -99 when the sign is also empty.
                if (baseResult.isOnlySign) {
                    val activity = request.activity
                    pendingPayOrderId = baseResult.payOrderId
                    val userName = baseResult.miniprogramUsername
                    val path = baseResult.miniprogramPath
                    if (userName.isNullOrEmpty() || path.isNullOrEmpty()) {
                        val sign = baseResult.sign
                        if (sign.isNullOrEmpty()) {
                            Logger.d("sign param error, not WXLaunchMiniProgram or WXOpenBusinessWebview")
                            pendingCallback?.onFail(
                                -99,
                                payOrderId = pendingPayOrderId
                            )
                            pendingCallback = null
                            pendingPayOrderId = null
                        } else {
                            Logger.d("start sign by WXOpenBusinessWebview")
                            // Registered before sendReq, so that the watcher is already in place
                            // when WeChat stops the caller activity.
                            registerCallerActivity(activity)
                            val req = WXOpenBusinessWebview.Req().apply {
                                businessType = 12
                                queryInfo = hashMapOf(
                                    "pre_entrustweb_id" to baseResult.sign
                                )
                            }
                            wxApi?.sendReq(req)
                        }
                    } else {
                        Logger.d("start sign by WXLaunchMiniProgram")
                        registerCallerActivity(activity)
                        val req = WXLaunchMiniProgram.Req().apply {
                            this.userName = baseResult.miniprogramUsername
                            this.path = baseResult.miniprogramPath
                            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        }
                        wxApi?.sendReq(req)
                    }
                } else {
                    pendingPayOrderId = baseResult.payOrderId
                    val req = PayReq().apply {
                        appId = baseResult.appId
                        partnerId = baseResult.partnerId
                        prepayId = baseResult.prepayId
                        packageValue = baseResult.packageValue
                        nonceStr = baseResult.nonceStr
                        timeStamp = baseResult.timeStamp
                        sign = baseResult.sign
                    }
                    // A rejected send fails at once. Otherwise the result arrives later as a type
                    // 5 response.
                    if (wxApi?.sendReq(req) != true) {
                        pendingCallback?.onFail(-99, payOrderId = pendingPayOrderId)
                        pendingCallback = null
                        pendingPayOrderId = null
                    }
                }

                return@launch
            }
            // Reached when WeChat is not installed. The pending callback and order id are not
            // touched on this path.
            callback.onFail(-10)
        }
    }

    /**
     * The callback is taken and nulled before the job is built. A second trigger for the same
     * order therefore finds no callback and only runs its onDone. The job is created lazily, and
     * pollingTask.start receives the callback, the order id and the job.
     */
    private fun resumePendingSignCheck(payOrderId: String, onDone: () -> Unit) {
        val callback = pendingCallback ?: run {
            onDone()
            return
        }
        pendingCallback = null
        // Started lazily; the polling task takes over the job
        MainScope().launch(start = CoroutineStart.LAZY) {
            try {
                checkSignResult(payOrderId)
            } finally {
                onDone()
            }
        }.also {
            pollingTask.start(callback, payOrderId, it)
        }
    }

    // region Caller Activity Tracking

    private fun registerCallerActivity(activity: Activity?) {
        // A null activity leaves the previously recorded name and reference in place.
        if (activity != null) {
            callerActivityName = activity::class.java.name
            callerActivityRef = SoftReference(activity)
        }
        // Resetting first means at most one watcher registered here is active at a time.
        resetLifecycleCallbacks()
        val callback = CallerActivityWatcher()
        lifecycleCallbacks = callback
        (PaySdk.context as Application).registerActivityLifecycleCallbacks(callback)
    }

    /**
     * Resumes are ignored until the caller activity has been stopped. For example, WeChat opening
     * stops the caller; when the user comes back, the caller's resume starts the check.
     */
    private class CallerActivityWatcher : Application.ActivityLifecycleCallbacks {
        // Set once the caller activity has been stopped
        private var resumed: Boolean = false

        override fun onActivityResumed(resumeActivity: Activity) {
            if (!resumed) return
            // Matching is by class name. The WeChat entry activity is finished so that the user
            // lands back on the caller.
            val isWxEntry = resumeActivity::class.java.name == RealWXEntryActivity::class.java.name
            if (isWxEntry) {
                Logger.d("WXEntryActivity resumed, finish WXEntryActivity. start loopForSignResult")
                resumeActivity.finish()
            }
            val isCaller = resumeActivity::class.java.name == callerActivityName
            if (isCaller) {
                Logger.d("callerActivity resumed, start loopForSignResult")
            }
            if (isWxEntry || isCaller) {
                resetLifecycleCallbacks()
                val payOrderId = pendingPayOrderId
                if (payOrderId != null) {
                    // Unlike the other triggers, this onDone keeps the caller data. It attaches
                    // one CallerActivityObserver if the caller is still reachable and is a
                    // LifecycleOwner.
                    resumePendingSignCheck(payOrderId) {
                        val lifecycleOwner = callerActivityRef?.get()
                        if (lifecycleOwner != null && lifecycleOwner is LifecycleOwner && callerLifecycleObserver == null) {
                            Logger.d("start observe callerActivity lifecycle.")
                            callerLifecycleObserver = CallerActivityObserver(lifecycleOwner)
                            lifecycleOwner.lifecycle.addObserver(callerLifecycleObserver!!)
                        }
                    }
                } else {
                    Logger.d("pendingPayOrderId is null, ignore")
                    // With no order id pending, the callback fails with -1 and all pending state
                    // is cleared.
                    pendingCallback?.onFail(
                        -1, payOrderId = pendingPayOrderId
                    )
                    clearState()
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Only the caller's own stop arms the watcher; other activities stopping have no
            // effect.
            if (activity::class.java.name == callerActivityName) {
                resumed = true
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Leaves callerActivityName, wxApi and pollingTask untouched.
     */
    fun clearState() {
        callerLifecycleObserver = null
        pendingCallback = null
        callerActivityRef = null
        pendingPayOrderId = null
    }

    /**
     * Shows loading on the caller only while it is alive. It then polls the order status up to
     * pollConfig.count times, waiting intervalProvider(retry) before each query, and stops at the
     * first sign success. With a count of 3, it waits intervalProvider(0), (1) and (2), making at
     * most three queries. A null status counts as not signed.
     */
    private suspend fun checkSignResult(payOrderId: String) {
        val activity = callerActivityRef?.get()
        if (activity != null && activity.isAlive) {
            PaySdk.showLoading(activity)
        }
        var signResult = false
        Logger.d("start check sign result")
        val payConfig = PaySdk.payConfig
        val pollConfig = payConfig.signPollConfig(0)
        for (retry in 0 until pollConfig.count) {
            delay(pollConfig.intervalProvider(retry))
            Logger.d("loop check sign result, retry count $retry")
            if (Request.payOrderStatus(payOrderId)?.isSignSuccess() == true) {
                signResult = true
                break
            }
        }
        Logger.d("loop finish, signResult = $signResult")
        // The outcome goes to pollingTask, whose Boolean result decides whether a delayed query
        // follows.
        val success = if (signResult) {
            Reporter.onEvent("pay_wx_sign_suc")
            pollingTask.success(payOrderId)
        } else {
            Reporter.onEvent("pay_wx_sign_fail")
            pollingTask.fail(payOrderId, -4)
        }
        // A false result from success or fail starts a DelayedQueryTask.
        if (!success) {
            MainScope().launch { DelayedQueryTask.run() }
        }
    }
}
