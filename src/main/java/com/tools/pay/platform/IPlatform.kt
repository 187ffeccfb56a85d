/*
 * Defines what a payment platform must offer (channel id, login, pay), with default hooks for
 * init, SKU coin parsing and lifecycle callbacks. The lifecycle callbacks property keeps no field
 * on the platform; it reads and writes a companion map keyed by platform instance.
 * resetLifecycleCallbacks unregisters the stored callbacks from the Application and then drops
 * them from the map. withNextResumedAfterStopped suspends until a given activity has been stopped
 * and then resumed, runs a block at that moment and returns its result or exception.
 */
package com.tools.pay.platform

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

interface IPlatform {

    // ==================== 常规方法 ====================

    /**
     * 获取支付渠道
     */
    val payChannel: Int

    // ==================== 初始化 ====================

    /**
     * 初始化
     */
    fun init(context: Context) {

    }

    // ==================== 登录 ====================

    /**
     * 厂商登录
     */
    fun login(request: LoginRequest, listener: LoginListener?)

    /**
     * 配置SKU，从external字段解析金币信息
     * @param autoQueryThirdSku 是否自动查询第三方平台的SKU
     * @param skus 平台SKU
     */
    suspend fun configureSkus(autoQueryThirdSku: Boolean, skus: List<Sku>) {
        skus.forEach { sku ->
            if (sku.skuType == 3) {
                // A null external becomes an empty string, which JSONObject rejects; any parse
                // error is swallowed here, so that SKU keeps its earlier coin values and the loop
                // continues.
                runCatching {
                    val external = sku.external ?: ""
                    // 从external字段中解析出金币信息
                    val json = JSONObject(external)
                    // Missing keys yield 0, e.g. {"coin":100} gives coin 100 and bonusCoin 0.
                    sku.coin = json.optLong("coin", 0)
                    sku.bonusCoin = json.optLong("bonusCoin", 0)
                }
            }
        }
    }

    // ==================== 支付 ====================


    /**
     * 支付
     * @param request 支付参数
     * @param callback 支付回调
     */
    fun pay(request: PayRequest, callback: PayCallback)

    /**
     * 获取厂商生命周期注册器
     */
    var lifecycleCallbacks: Application.ActivityLifecycleCallbacks?
        get() = callbacksByPlatform[this]
        set(value) {
            // Null means removal, since ConcurrentHashMap does not accept null values.
            if (value == null) {
                callbacksByPlatform.remove(this)
            } else {
                callbacksByPlatform[this] = value
            }
        }

    /**
     * 重置生命周期回调
     */
    fun resetLifecycleCallbacks(activity: Activity? = null) {
        lifecycleCallbacks?.let {
            // Falls back to the SDK context when no activity is given; whichever context is used
            // must be an Application or the cast throws.
            val application = (activity?.applicationContext ?: PaySdk.context) as Application
            application.unregisterActivityLifecycleCallbacks(it)
        }
        // Cleared even when nothing was registered, so a second call does nothing.
        lifecycleCallbacks = null
    }

    /**
     * 是否支持更新
     */
    val isSupportUpgradeSubscription: Boolean
        get() = false

    /**
     * 等待该Activity停止后再次恢复时执行block并返回其结果
     */
    suspend fun <R> withNextResumedAfterStopped(
        activity: Activity,
        block: () -> R
    ): R = suspendCancellableCoroutine { continuation ->
        val application = activity.applicationContext as Application

        // Set only when this exact activity stops, so a resume before any stop is ignored.
        var hasBeenStopped = false
        var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

        fun unregister() {
            lifecycleCallbacks?.let(application::unregisterActivityLifecycleCallbacks)
            // Nulling the reference keeps the resume and cancellation paths from unregistering
            // twice.
            lifecycleCallbacks = null
        }

        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                resumedActivity: Activity,
                savedInstanceState: android.os.Bundle?,
            ) = Unit

            override fun onActivityStarted(resumedActivity: Activity) = Unit

            override fun onActivityResumed(resumedActivity: Activity) {
                if (resumedActivity != activity || !hasBeenStopped) return

                unregister()
                if (continuation.isActive) {
                    // The block runs on the lifecycle callback's thread; if it throws, the caller
                    // resumes with that exception instead of a value.
                    continuation.resumeWith(runCatching(block))
                }
            }

            override fun onActivityPaused(resumedActivity: Activity) = Unit

            override fun onActivityStopped(resumedActivity: Activity) {
                if (resumedActivity == activity) {
                    hasBeenStopped = true
                }
            }

            override fun onActivitySaveInstanceState(
                resumedActivity: Activity,
                outState: android.os.Bundle,
            ) = Unit

            override fun onActivityDestroyed(resumedActivity: Activity) = Unit
        }

        lifecycleCallbacks = callbacks
        application.registerActivityLifecycleCallbacks(callbacks)
        // If the coroutine is cancelled first, the callbacks are removed so they do not outlive
        // the wait.
        continuation.invokeOnCancellation { unregister() }
    }

    /**
     * Entries stay until the setter receives null, for example through resetLifecycleCallbacks.
     */
    companion object LifecycleRegistry {
        /**
         * 全局生命周期回调注册器
         */
        private val callbacksByPlatform =
            ConcurrentHashMap<IPlatform, android.app.Application.ActivityLifecycleCallbacks>()

    }
}
