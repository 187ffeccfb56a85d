/*
 * Holds the pay SDK's session state and the steps that start and refresh it. initialize stores the
 * business user id and oaid, then on a shared background scope does four things in order: it logs
 * out on first open, clears cached login flags when the business user id changed, registers if no
 * registration is recorded, and falls back to queryUser before reporting to the listener on the
 * main thread. Each user lookup writes the result into userState and copies the id, VIP and login
 * flags into PayPreferences, so callers can read the latest user from either place. The identity
 * helpers appVersion and deviceToken prefer values set in PaySdk.payConfig and persist or cache
 * what they compute.
 */
package com.tools.pay

import android.app.Activity
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.tools.pay.entity.Sku
import com.tools.pay.entity.User
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger
import com.tools.pay.utils.PayTool
import java.util.UUID
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CryptoHttpUtils
import unnamed.OaidCallback

internal object CacheTask {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others started on this scope,
     * which lives as long as the object.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * A lookup failure stores "" in the cache, so the package manager is asked at most once after
     * a successful or failed read.
     */
    fun appVersion(): String {
        val override = PaySdk.payConfig.appVersionName
        if (!override.isNullOrBlank()) return override
        val context = PaySdk.context
        if (DeviceInfo.appVersionName == null) {
            if (context != null) {
                @Suppress("TooGenericExceptionCaught")
                DeviceInfo.appVersionName = try {
                    context.packageManager
                        .getPackageInfo(context.packageName, 0)
                        .versionName
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ""
                }
            }
        }
        return DeviceInfo.appVersionName!!
    }

    /**
     * 当前会话 oaid：initialize 中从配置读取，为空时主动获取
     */
    var oaid: String? = null

    /** 用户所属付费款用户信息 */
    val userState = MutableStateFlow<User?>(null)

    /**
     * Null when no user is loaded or the loaded user has no level.
     */
    fun userLevel() = userState.value?.level

    /**
     * Resolution order is configured token, stored token, previously generated id, then a new hash
     * of the Android id (or a random UUID) plus the package name. The new id is persisted so later
     * calls return the same value.
     */
    fun deviceToken(): String {
        val override = PaySdk.payConfig.deviceToken
        if (!override.isNullOrBlank()) return override
        // 接入方如果已经接入了 AnalyticsSender 就使用
        val id = try {
            PayPreferences.deviceToken

        } catch (e: Throwable) {
            // A throwing read is logged and treated as absent, so resolution continues with the
            // next source.
            Log.e("PaySdk", "XHReportSdk get deviceToken error", e)
            null
        }
        if (!id.isNullOrBlank()) return id
        val getUserId2 = PayPreferences.userId2
        if (!getUserId2.isNullOrBlank()) return getUserId2 // 优先使用上次生成的 userId 保证稳定

        var androidId: String? = CryptoHttpUtils.getAndroidId(PaySdk.context)
        // android id 为 null / 空串 / 全 "0" 或 "-" 时视为无效，降级到随机 UUID
        if (androidId.isNullOrBlank() || androidId.all { it == '0' || it == '-' }) {
            androidId = UUID.randomUUID().toString()
        }
        // The hash input includes the package name, so two apps on one device with the same
        // Android id get different inputs.
        val stableId = DeviceInfo.hash(androidId + PaySdk.context.packageName)
        PayPreferences.userId2 = stableId
        return stableId
    }

    /**
     * 查询当前用户套餐信息，newUser 字段由本地缓存的时间与服务器 createTime 比较得出。
     */
    suspend fun queryUser(): User? {
        // On null, userState is cleared and the VIP flag is reset, but the stored userId and
        // isLogin keep their old values.
        val user = Request.getUserInfo()
        if (user != null) {
            val recentlyServerTime = PayPreferences.recentlyServerTime
            // New-user status is measured against the last stored server time, not the device
            // clock.
            user.isNewUser = checkNewUser(user, recentlyServerTime)
            userState.value = user
            PayPreferences.userId = user.id
            PayPreferences.isVip = user.isVip
            PayPreferences.isLogin = !user.paymentThirdPlatformUserId.isNullOrBlank()
        } else {
            userState.value = null
            PayPreferences.isVip = false
        }
        return user
    }

    suspend fun logoutFromServer(): Boolean {
        // Only a successful logout clears hasRegister, so the next initialize registers again.
        val loggedOut = withContext(Dispatchers.IO) { Request.logout() }
        return if (loggedOut) {
            PayPreferences.hasRegister = false
            true
        } else {
            false
        }
    }

    /**
     * A ComponentActivity yields its lifecycle scope, which is cancelled when it is destroyed. Any
     * other activity, or null, gets a fresh scope on every call.
     */
    fun scopeOf(activity: Activity?): CoroutineScope {
        return (activity as? ComponentActivity)?.lifecycleScope
            ?: CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    fun initialize(listener: InitListener?) {
        // This runs before the launch, so the new business user id is already saved and sent to
        // the interceptor when the coroutine starts.
        val businessUserIdChanged = isBusinessUserIdChanged(PaySdk.payConfig.businessUserId)

        oaid = PaySdk.payConfig.oaid
        // The oaid fetch is started and not awaited; oaid stays empty until the callback acts.
        if (oaid.isNullOrEmpty()) {
            CryptoHttpUtils.fetchOaid(PaySdk.context, OaidCallback(0))
        }

        scope.launch {
            // 注册用户
            var user : User? = null
            // The first open after install forces a server logout so that no earlier session
            // carries over.
            if (PayPreferences.isFirstOpen) {
                Logger.d("is first open, ensure logout")



                withContext(Dispatchers.IO) {
                    Request.logout()
                }

                PayPreferences.isFirstOpen = false
            }
            if (businessUserIdChanged) {
                Logger.d("businessUserId changed, clear anonymous login state")
                PayPreferences.hasRegister = false
                PayPreferences.isLogin = false
                PayPreferences.isVip = false
                PayPreferences.userId = ""
                userState.value = null
            }
            // Clearing hasRegister in the step above sends a changed business user through
            // registration here.
            if (!PayPreferences.hasRegister) {
                Logger.d("register user")
                withContext(Dispatchers.IO) {
                    // user stays null if registration is skipped or returns null, and the query
                    // below then fills it.
                    user = Request.loginUser()?.also {
                        userState.value = it
                        PayPreferences.userId = it.id
                        PayPreferences.isVip = it.isVip
                        PayPreferences.isLogin = !it.paymentThirdPlatformUserId.isNullOrBlank()
                    }

                }
            }
            if (user == null) {
                Logger.d("query user")
                user = queryUser()
            }
            withContext(Dispatchers.Main) {
                // The listener gets a null user when both registration and the query failed.
                listener?.onInitComplete(PayPreferences.hasRegister, user)
            }
        }

    }

    /**
     * 根据服务器 createTime 计算是否为新用户，并持久化结果。
     *
     * @param user        服务器返回的用户信息
     * @param localTimeMs 用于对比的时间（epoch millis）
     */
    internal fun checkNewUser(user: User, localTimeMs: Long): Boolean {
        // Example: createTime at 10:00 and localTimeMs at 09:00 the next day gives 23 h, which is
        // under 24 h, so the user is new. An unparseable createTime becomes 0 and is never new. A
        // local time earlier than createTime also counts as new.
        val newUserThresholdMs = 24.hours.inWholeMilliseconds
        val createTimeMs = PayTool.parseToEpochMillisOrNull(user.createTime) ?: 0L
        val isNew = createTimeMs > 0 && (localTimeMs - createTimeMs) < newUserThresholdMs
        Logger.d("user createTime=${user.createTime}, isNewUser=$isNew")
        PayPreferences.isNewUser = isNew
        return isNew
    }

    /**
     * Example: user level 1 and sku level 2 gives true; equal levels give false. A non-VIP user, a
     * sku type other than 2 or any missing level also gives false.
     */
    internal fun isHigherLevelVipSku(sku: Sku): Boolean {
        if (sku.skuType != 2) return false
        if (userState.value?.isVip != true) return false
        val level = userLevel() ?: return false
        val skuLevel = sku.level ?: return false
        return skuLevel > level
    }

    /**
     * The user is reloaded through PaySdk.queryUser only when Request.logout reports success, and
     * that same result is returned.
     */
    suspend fun refreshIfNeeded(): Boolean {
        var refreshPlatform = false
        withContext(Dispatchers.IO) {
            refreshPlatform = Request.logout()
        }
        if (refreshPlatform) {
            PaySdk.queryUser()
        }
        return refreshPlatform
    }

    suspend fun loadSkus(appId: String?, isNewUser: Boolean?, newClient: Boolean): List<Sku>? {
        val skuList = Request.getSkuList(appId, isNewUser)
        // Platforms are configured only for a non-empty list; a null or empty result is returned
        // unchanged.
        if (!skuList.isNullOrEmpty()) {

            // Null registry entries are skipped.
            PlatformRegistry.platforms.values
                .filterNotNull()
                .forEach { platform->
                    platform.configureSkus(newClient, skuList)
                }
        }
        return skuList
    }

    internal fun isBusinessUserIdChanged(businessUserId: String?): Boolean {
        // A null or empty id never counts as a change and leaves the stored id untouched.
        if (businessUserId.isNullOrEmpty()) return false
        // With no stored id, "" is the comparison value, so the first non-empty id counts as
        // changed. Every non-empty id is written to the interceptor and to preferences, even when
        // unchanged.
        val old = PayPreferences.businessUserId ?: ""
        val changed = old != businessUserId
        CommonParamsInterceptor.businessUserId = businessUserId
        PayPreferences.businessUserId = businessUserId
        return changed
    }

    /** Cancels the account on the pay backend; the device then registers anew. */
    suspend fun unregister(): Boolean {
        val response = Request.cancelAccount()
        // Local state is cleared only on a reported success; a null response returns false and
        // changes nothing.
        if (response?.isSuccess != true) return false
        PayPreferences.hasRegister = false
        PayPreferences.isLogin = false
        PayPreferences.isVip = false
        userState.value = null
        return true
    }

    /**
     * Asks the backend for the order until it is paid or the channel's poll count runs out, then
     * hands the answer to the Alipay polling task.
     */
    suspend fun pollPayResult(activity: Activity, orderId: String) {
        val pollConfig = PaySdk.payConfig.payPollConfig(PaySdk.PAY_CHANNEL_ALI)
        var paid = false
        // Example: count 3 means at most three status checks, each made after waiting
        // intervalProvider(0), (1) or (2). The wait comes before the first check too.
        for (index in 0 until pollConfig.count) {
            delay(pollConfig.intervalProvider(index))
            Logger.d("poll order $orderId, retry $index")
            if (Request.payOrderStatus(orderId)?.isPaySuccess() == true) {
                paid = true
                break
            }
        }
        // Running out of attempts without a paid status, including a count of 0, reports failure.
        if (paid) {
            com.tools.pay.platform.AliPayPlatform.pollingTask.success(orderId)
        } else {
            com.tools.pay.platform.AliPayPlatform.pollingTask.fail(orderId, -1)
        }
    }
}
