/*
 * Runs the Alipay flows for the pay SDK: login or raw auth-code retrieval, one-time payment,
 * sign-only subscription and VIP upgrade. Login and auth-code requests share loginWithCode, which
 * fetches auth info from the server and then uses either the web OpenAuthTask or the blocking
 * AuthTask on IO, reporting back on Main. pay goes through payTask, which picks the upgrade path
 * (getVipChangeData, then PayTask), a plain PayTask order, or a sign-only order that opens Alipay
 * by deeplink and polls after the user returns. Two pieces of state are shared across calls: the
 * stored callback, set before each PayTask run, and pollingTask, which payTask cancels first and
 * the check methods complete.
 */
package com.tools.pay.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.annotation.WorkerThread

import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.OpenAuthTask
import com.tools.pay.CacheTask
import com.tools.pay.AuthCodeListener
import com.tools.pay.LoginEventListener
import com.tools.pay.LoginListener
import com.tools.pay.PayAuth
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.entity.AliAuthResult
import com.tools.pay.entity.Sku
import com.tools.pay.entity.UpgradeStatus
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

/**
 * A singleton, so callback and pollingTask hold only one pending payment at a time; a new pay
 * request replaces the previous callback and cancels the previous poll.
 */
internal object AliPayPlatform : IPlatform, PayPollingController {

    /**
     * Started by openSignPage with the waiting job, and completed by checkPayResult or
     * checkUpgradeResult through success or fail; stopPayPolling interrupts it.
     */
    internal val pollingTask = PayPollingTask()

    /**
     * Holds the PayCallback of the latest plain or upgrade order; it is written only through
     * setCallback, just before startPayTask. Sign-only orders pass their callback to pollingTask
     * instead.
     */
    internal var callback: PayCallback? = null

    private fun setCallback(cb: PayCallback?) {
        callback = cb
    }

    /**
     * The same channel value 1 is passed below to PayAuth.login, PaySdk.isAppInstalled, the poll
     * configs and getSubscribeInfoList.
     */
    override val payChannel: Int get() {
        return 1
    }

    override val isSupportUpgradeSubscription: Boolean get() {
        return true
    }

    /**
     * A missing, finishing or destroyed activity is reported as -99 at once, without onStart.
     * Otherwise onStart fires, and the auth runs in a coroutine tied to the activity.
     */
    override fun login(request: LoginRequest, listener: LoginListener?) {
        val activity = request.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            listener?.onError(-99, "", PaySdk.context.getString(R.string.pay_sdk_alipay_param_fail))
            return
        }
        listener?.onStart()
        CacheTask.scopeOf(activity).launch {
            loginWithCode(request, activity, listener)
        }
    }

    /**
     * Same checks and flow as login, but with an AuthCodeListener the flow ends by handing over
     * the raw auth code instead of logging in on the server.
     */
    fun requestAuthCode(request: LoginRequest, listener: AuthCodeListener?) {
        val activity = request.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            listener?.onError(-99, "", PaySdk.context.getString(R.string.pay_sdk_alipay_param_fail))
            return
        }
        listener?.onStart()
        CacheTask.scopeOf(activity).launch {
            loginWithCode(request, activity, listener)
        }
    }

    /**
     * A null response or empty authInfo fails with -99. Text containing auth_type=PURE_OAUTH_SDK
     * goes to the web auth page; any other text goes to the blocking AuthTask.
     */
    private suspend fun loginWithCode(request: LoginRequest, activity: Activity, listener: LoginEventListener?) {
        val data = Request.getAlipayAuthData()
        var authInfo = data?.authInfo.orEmpty()
        if (authInfo.isEmpty()) {
            listener?.onError(-99, "", PaySdk.context.getString(R.string.pay_sdk_alipay_param_fail))
            return
        }
        // request.data is compared with true, so null and false both leave the auth info
        // unchanged.
        if (request.data == true) {
            authInfo += "&halfScreenAuth=true"
        }

        if (authInfo.contains("auth_type=PURE_OAUTH_SDK")) {
            openAuthPage(activity, authInfo, listener)
        } else {
            // AuthTask blocks, so it runs off the main thread
            withContext(Dispatchers.IO) {
                authWithAlipay(activity, authInfo, listener)
            }
        }
    }

    @WorkerThread
    private suspend fun authWithAlipay(
        activity: Activity,
        authInfo: String,
        listener: LoginEventListener?
    ) {
        val map = AuthTask(activity).authV2(authInfo, true)
        val authResult = AliAuthResult(map, true)
        Logger.d("alipay AuthTask authV2 result $authResult")
        withContext(Dispatchers.Main) {
            // Only resultStatus "9000" together with resultCode "200" and a non-empty code counts
            // as success. "6001" maps to -2. Any other status is passed on as a number, so "4000"
            // gives onError(4000, ...), and a non-numeric status gives -1.
            when (authResult.resultStatus) {
                "9000" -> {
                    val authCode = authResult.authCode ?: ""
                    if (authResult.resultCode == "200" && authCode.isNotEmpty()) {
                        // A listener that is neither LoginListener nor AuthCodeListener receives
                        // nothing on success.
                        when (listener) {
                            is LoginListener -> PayAuth.login(1, authCode, null, listener)
                            is AuthCodeListener -> listener.onSuccess(authCode)
                        }
                    } else {
                        listener?.onError(
                            authResult.resultCode.toIntOrNull() ?: -1,
                            "",
                            PaySdk.context.getString(R.string.pay_sdk_alipay_auth_fail)
                        )
                    }
                }

                "6001" -> listener?.onError(-2, "", PaySdk.context.getString(R.string.pay_sdk_alipay_auth_cancel))
                else -> listener?.onError(
                    authResult.resultStatus.toIntOrNull() ?: -1,
                    "",
                    PaySdk.context.getString(R.string.pay_sdk_alipay_auth_fail)
                )
            }
        }
    }

    /**
     * The scheme is derived from the package, so com.example.app gets
     * com.example.app_alipay_result; authInfo is appended unchanged as the query of the auth URL.
     */
    private fun openAuthPage(activity: Activity, authInfo: String, listener: LoginEventListener?) {
        // The Alipay SDK's web auth task returns to the app through this scheme.
        val authScheme = activity.packageName + "_alipay_result"
        val body = mapOf("url" to "https://authweb.alipay.com/auth?$authInfo")
        OpenAuthTask(activity).execute(authScheme, OpenAuthTask.BizType.AccountAuth, body, { code, msg, bundle ->
            onOpenAuthResult(listener, activity, code, msg, bundle)
        }, true)
    }

    /**
     * Success requires code 9000 and a non-null bundle. A missing auth_code key becomes "" and is
     * still passed on. Any other code is forwarded unchanged to onError.
     */
    internal fun onOpenAuthResult(
        listener: LoginEventListener?, activity: Activity, code: Int, msg: String?, bundle: Bundle?
    ) {
        Logger.d("alipay OpenAuthTask result code=$code msg=$msg bundle=$bundle")
        if (code == 9000 && bundle != null) {
            val authCode = bundle.getString("auth_code").orEmpty()
            when (listener) {
                is LoginListener -> CacheTask.scopeOf(activity).launch(Dispatchers.Main) {
                    PayAuth.login(1, authCode, null, listener)
                }

                is AuthCodeListener -> listener.onSuccess(authCode)
            }
        } else {
            listener?.onError(code, "", PaySdk.context.getString(R.string.pay_sdk_alipay_auth_fail))
        }
    }

    /**
     * A missing, finishing or destroyed activity fails with -99 before any network request.
     */
    override fun pay(request: PayRequest, callback: PayCallback) {
        val activity = request.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            callback.onFail(-99)
            return
        }
        CacheTask.scopeOf(activity).launch {
            payTask(request, activity, callback)
        }
    }

    private suspend fun payTask(request: PayRequest, activity: Activity, callback: PayCallback) {
        val sku = request.sku
        // Cancels any earlier sign poll first, so a stale poll cannot finish after a newer order
        // has started.
        pollingTask.cancel()
        if (CacheTask.isHigherLevelVipSku(sku)) {
            Logger.d("aliPay current vipLevel=${CacheTask.userLevel()}, target skuLevel=${sku.level}, start create upgrade order.")
            upgradeSku(activity, sku, callback)
            return
        }
        val response = Request.createSkuPayOrder(sku.id, request.customData, request.userName)
        val payInfo = response?.result
        // A missing result or empty aliPayParams reports -3 together with the server message, if
        // there is one.
        if (payInfo == null || payInfo.aliPayParams.isNullOrEmpty()) {
            Reporter.onEvent("pay_ali_order_error")
            callback.onFail(-3, null, response?.message)
            return
        }
        if (!payInfo.isOnlySign) {
            setCallback(callback)
            startPayTask(activity, payInfo.payOrderId, payInfo.aliPayParams)
        } else {
            // Sign-only orders need the Alipay app installed; otherwise they fail with -10 and no
            // order is opened.
            if (PaySdk.isAppInstalled(1)) {
                openSignPage(activity, payInfo.payOrderId, payInfo.aliPayParams, callback)
            } else {
                callback.onFail(-10)
            }
        }
    }

    /**
     * Runs the blocking Alipay PayTask off the main thread, then hands its status to
     * ResultDispatch on the main thread. An upgrade order is not polled afterwards.
     */
    private suspend fun runAliPayOrder(activity: Activity, aliPayParams: String, isUpgrade: Boolean, payOrderId: String?) {
        // A shared holder: PayTaskCall writes the pay result on IO, and ResultDispatch reads it on
        // Main. It stays "" if nothing is written.
        val resultRef = Ref.ObjectRef<String>().apply { element = "" }
        withContext(Dispatchers.IO) { PayTaskCall(activity, aliPayParams, resultRef)() }
        withContext(Dispatchers.Main) { ResultDispatch(resultRef, !isUpgrade, payOrderId, activity)() }
    }

    /**
     * Launches a separate coroutine, so callers return right away; isUpgrade defaults to false for
     * plain orders.
     */
    private fun startPayTask(activity: Activity, payOrderId: String?, aliPayParams: String, isUpgrade: Boolean = false) {
        CacheTask.scopeOf(activity).launch {
            runAliPayOrder(activity, aliPayParams, isUpgrade, payOrderId)
        }
    }

    private fun openSignPage(
        activity: Activity,
        payOrderId: String?,
        aliPayParams: String,
        callback: PayCallback
    ) {
        // Polling starts only after the user comes back from the Alipay sign page
        val job = CacheTask.scopeOf(activity).launch(start = CoroutineStart.LAZY) {
            try {
                // The block is empty because only the wait matters here.
                withNextResumedAfterStopped(activity) { }
                PaySdk.showLoading(activity)
                checkPayResult(payOrderId)
            } catch (e: Exception) {
                // Cancellation is rethrown, so a cancelled or interrupted poll is not also
                // reported as a -4 failure.
                if (e is CancellationException) {
                    throw e
                } else {
                    pollingTask.fail(payOrderId, -4)
                }
            }
        }
        pollingTask.start(callback, payOrderId, job)
        // Params that are already a platformapi URL are used as they are. Other params are
        // wrapped, and Uri.encode escapes characters such as & and = so the whole string stays a
        // single sign_params value.
        val deeplink = if (aliPayParams.startsWith("alipays://platformapi/")) {
            aliPayParams
        } else {
            "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" +
                Uri.encode(aliPayParams)
        }
        Logger.d("open alipay sign page\n$deeplink")
        try {
            PaySdk.hideLoading(activity)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
            // The activity is started from PaySdk.context rather than the activity, and that
            // context may not be an Activity, which is why NEW_TASK is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PaySdk.context.startActivity(intent)
        } catch (e: Exception) {
            // Alipay could not be opened at all, so the waiting poll job is cancelled with the
            // failure instead of waiting for a return.
            pollingTask.fail(payOrderId, -1, cancelJob = true)
        }
    }

    /**
     * Runs config.count attempts, each after delay(intervalProvider(retry)), so even the first
     * check waits. With count 3 it waits for retries 0, 1 and 2 and stops at the first success.
     * With count 0 it checks nothing and fails with -4.
     */
    suspend fun checkPayResult(payOrderId: String?) {
        Logger.d("next resume happen, start check sign result")
        val config = PaySdk.payConfig.signPollConfig(1)
        val retryCount = config.count
        var result = false
        for (retry in 0 until retryCount) {
            delay(config.intervalProvider.invoke(retry))
            Logger.d("loop check sign result, retry count $retry")
            // Without an order id, fall back to the current subscription state
            result = if (!payOrderId.isNullOrEmpty()) {
                val status = Request.payOrderStatus(payOrderId)
                status?.isSignSuccess() == true
            } else {
                val subscribeInfoList = Request.getSubscribeInfoList(1)
                subscribeInfoList?.firstOrNull()?.isRenewal == true
            }
            if (result) break
        }
        Logger.d("loop finish, signResult = $result")
        if (result) {
            Reporter.onEvent("pay_ali_sign_suc")
            pollingTask.success(payOrderId)
        } else {
            Reporter.onEvent("pay_ali_sign_fail")
            pollingTask.fail(payOrderId, -4)
        }
    }

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }

    private suspend fun upgradeSku(activity: Activity, sku: Sku, callback: PayCallback) {
        // The server returns the upgrade order id and a sign string; the sign string is used as
        // the Alipay pay params.
        val response = Request.getVipChangeData(sku.id)
        val vipChangeData = response?.result
        val changeOrderId = vipChangeData?.changeOrderId
        val sign = vipChangeData?.sign
        // Both values must be non-empty, or the call reports -3 together with the server message.
        if (changeOrderId.isNullOrEmpty() || sign.isNullOrEmpty()) {
            Reporter.onEvent("pay_ali_upgrade_fail")
            callback.onFail(-3, null, response?.message)
            return
        }
        setCallback(callback)
        // vipChangeData is non-null here, because changeOrderId was non-empty. The server's
        // isUpgrade flag is passed on and decides whether the result is polled afterwards.
        val isUpgrade = vipChangeData!!.isUpgrade
        startPayTask(activity, changeOrderId, sign, isUpgrade)
    }

    /**
     * Uses payPollConfig rather than signPollConfig. A null response keeps polling. Status 2 stops
     * at once and reports the server's errorMessage. Running out of retries reports -1 with no
     * message, and status 1 reports success along with the status object.
     */
    suspend fun checkUpgradeResult(changeOrderId: String) {
        Logger.d("start check upgrade result, changeOrderId=$changeOrderId")
        val config = PaySdk.payConfig.payPollConfig(1)
        val retryCount = config.count
        var upgradeStatus: UpgradeStatus? = null
        // status 1 means upgraded, 2 means failed, anything else keeps polling
        for (retry in 0 until retryCount) {
            delay(config.intervalProvider.invoke(retry))
            Logger.d("loop check upgrade result, retry count $retry")
            val status = Request.getUpgradeStatus(changeOrderId)
            if (status?.status == 1) {
                upgradeStatus = status
                break
            }
            if (status?.status == 2) {
                Reporter.onEvent("pay_ali_upgrade_fail")
                pollingTask.fail(changeOrderId, -1, msg = status.errorMessage)
                return
            }
        }
        Logger.d("loop finish, upgradeResult = ${upgradeStatus != null}")
        if (upgradeStatus != null) {
            Reporter.onEvent("pay_ali_upgrade_suc")
            pollingTask.success(changeOrderId, upgradeStatus)
        } else {
            Reporter.onEvent("pay_ali_upgrade_fail")
            pollingTask.fail(changeOrderId, -1)
        }
    }
}
