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
import unnamed.AnalyticsSender
import unnamed.AppDispatchers
import unnamed.CoroutineLauncher
import unnamed.CoroutineScopeOwner
import unnamed.CoroutineScopes
import unnamed.MainDispatcher
import unnamed.OaidCallback
import unnamed.StateFlowFactory
import unnamed.fetchOaid
import unnamed.getAndroidId

internal object CacheTask {

    val scope = CoroutineScopes.newDefaultScope()

    fun appVersion(): String {
        val override = PaySdk.payConfig.appVersionName
        if (!override.isNullOrBlank()) return override
        val context = PaySdk.context
        // Once set, including to an empty string after a lookup failure, the package manager is
        // not queried again.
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
    val userState = StateFlowFactory.create<User?>(null)

    fun userLevel() = userState.value?.level

    fun deviceToken(): String {
        val override = PaySdk.payConfig.deviceToken
        if (!override.isNullOrBlank()) return override
        // 接入方如果已经接入了 AnalyticsSender 就使用
        val id = try {
            AnalyticsSender.instance.deviceToken

        } catch (e: Throwable) {
            Log.e("PaySdk", "XHReportSdk get deviceToken error", e)
            null
        }
        if (!id.isNullOrBlank()) return id
        val getUserId2 = PayPreferences.getUserId2()
        if (!getUserId2.isNullOrBlank()) return getUserId2 // 优先使用上次生成的 userId 保证稳定

        var androidId = getAndroidId(PaySdk.context)
        // android id 为 null / 空串 / 全 "0" 或 "-" 时视为无效，降级到随机 UUID
        if (androidId.isNullOrBlank() || androidId.all { it == '0' || it == '-' }) {
            androidId = UUID.randomUUID().toString()
        }
        // The random fallback differs on every call, so the persisted hash is what keeps later
        // calls returning the same id.
        val stableId = DeviceInfo.hash(androidId + PaySdk.context.packageName)
        PayPreferences.setUserId2(stableId)
        return stableId
    }

    /**
     * 查询当前用户套餐信息，newUser 字段由本地缓存的时间与服务器 createTime 比较得出。
     */
    suspend fun queryUser(): User? {
        val user = Request.getUserInfo()
        if (user != null) {
            val recentlyServerTime = PayPreferences.getRecentlyServerTime()
            user.newUser = checkNewUser(user, recentlyServerTime)
            userState.value = user
            PayPreferences.setUserId(user.id)
            PayPreferences.setIsVip(user.isVip)
            PayPreferences.setIsLogin(!user.paymentThirdPlatformUserId.isNullOrBlank())
        } else {
            // Clears only the VIP flag. The stored user id and login flag are kept.
            userState.value = null
            PayPreferences.setIsVip(false)
        }
        return user
    }

    suspend fun logoutFromServer(): Boolean {
        val response = Request.logoutRemote()
        return if (response?.isSuccess() == true) {
            PayPreferences.setHasRegister(false)
            true
        } else {
            false
        }
    }

    fun scopeOf(activity: Activity): CoroutineScopeOwner {
        // Other activities get a new scope that is not tied to their lifecycle.
        return (activity as? ComponentActivity)?.lifecycleScope
            ?: CoroutineScopes.newDefaultScope()
    }

    fun initialize(listener: InitListener?) {
        // Evaluated before the coroutine starts because it immediately stores the new id, so a
        // second call with the same id returns false.
        val businessUserIdChanged = isBusinessUserIdChanged(PaySdk.payConfig.businessUserId)

        oaid = PaySdk.payConfig.oaid
        if (oaid.isNullOrEmpty()) {
            // The callback fills oaid asynchronously, so it can still be null while the coroutine
            // below runs.
            fetchOaid(PaySdk.context, OaidCallback { oaid = it })
        }

        CoroutineLauncher.launch(scope) {
            // 注册用户
            var user : User? = null
            // Runs once per install because the flag is cleared only after the logout request
            // returns.
            if (PayPreferences.isFirstOpen()) {
                Logger.d("is first open, ensure logout")



                CoroutineLauncher.withContext(AppDispatchers.io) {
                    Request.logout()
                }

                PayPreferences.setIsFirstOpen(false)
            }
            // Clears cached identity before the register check so a changed business user is
            // registered again.
            if (businessUserIdChanged) {
                Logger.d("businessUserId changed, clear anonymous login state")
                PayPreferences.setHasRegister(false)
                PayPreferences.setIsLogin(false)
                PayPreferences.setIsVip(false)
                PayPreferences.setUserId("")
                userState.value = null
            }
            if (!PayPreferences.hasRegister()) {
                Logger.d("register user")
                CoroutineLauncher.withContext(AppDispatchers.io) {
                    user = Request.loginUser()?.also {
                        userState.value = it
                        PayPreferences.setUserId(it.id)
                        PayPreferences.setIsVip(it.isVip)
                        PayPreferences.setIsLogin(!it.paymentThirdPlatformUserId.isNullOrBlank())
                    }

                }
            }
            // Null when registration was skipped or the login request returned nothing, so the
            // server is queried instead.
            if (user == null) {
                Logger.d("query user")
                user = queryUser()
            }
            CoroutineLauncher.withContext(MainDispatcher.dispatcher) {
                listener?.onInitComplete(PayPreferences.hasRegister(), user)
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
        val newUserThresholdMs = 24.hours.inWholeMilliseconds
        val createTimeMs = PayTool.parseToEpochMillisOrNull(user.createTime) ?: 0L
        // An unparsable createTime becomes 0, so that user is never new. Example: local time 10 h
        // after createTime gives 36,000,000 < 86,400,000, so new. A local time earlier than
        // createTime is also new.
        val isNew = createTimeMs > 0 && (localTimeMs - createTimeMs) < newUserThresholdMs
        Logger.d("user createTime=${user.createTime}, isNewUser=$isNew")
        PayPreferences.setNewUser(isNew)
        return isNew
    }

    internal fun isHigherLevelVipSku(sku: Sku): Boolean {
        // Only skuType 2 is compared, and it requires a VIP user with both levels known.
        if (sku.skuType != 2) return false
        if (userState.value?.isVip != true) return false
        val level = userLevel() ?: return false
        val skuLevel = sku.level ?: return false
        return skuLevel > level
    }

    suspend fun refreshIfNeeded(): Boolean {
        var refreshPlatform = false
        CoroutineLauncher.withContext(AppDispatchers.io) {
            refreshPlatform = Request.logout()
        }
        if (refreshPlatform) {
            PaySdk.queryUser()
        }
        return refreshPlatform
    }

    suspend fun loadSkus(appId: String?, isNewUser: Boolean?, newClient: Boolean): List<Sku>? {
        val skuList = Request.getSkuList(appId, isNewUser)
        // Platforms are configured only for a non-empty list. A null result is returned as is.
        if (!skuList.isNullOrEmpty()) {

            PlatformRegistry.platforms.values
                .filterNotNull()
                .forEach { platform->
                    platform.configureSkus(newClient, skuList)
                }
        }
        return skuList
    }

    /**
     * A null or empty id never counts as a change and leaves the stored id and interceptor
     * untouched. A first non-empty id with nothing stored counts as changed.
     */
    internal fun isBusinessUserIdChanged(businessUserId: String?): Boolean {
        if (businessUserId.isNullOrEmpty()) return false
        val old = PayPreferences.getBusinessUserId() ?: ""
        val changed = old != businessUserId
        CommonParamsInterceptor.businessUserId = businessUserId
        PayPreferences.setBusinessUserId(businessUserId)
        return changed
    }
}
