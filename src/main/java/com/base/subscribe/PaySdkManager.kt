/*
 * Wraps PaySdk for the subscription screens: it loads and caches each page's skus, gates Huawei
 * and Honor login, the subscription page and purchase queries on device support, and formats sku
 * prices and tags for display. Channel codes 5 and 7 stand for Huawei and Honor throughout.
 * perLoadProduct asks PaySdk for third-party skus only when the page's channel list holds a
 * channel the device supports, then stores the result in SkuDataHolder under the page key, which
 * the clear methods remove. The price and tag getters answer through callbacks, and the countdown
 * variant builds on the timer tag and ProductDownTimeManager.
 */
package com.base.subscribe

import android.app.Activity
import androidx.annotation.Keep
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.manager.ProductDownTimeManager
import com.base.subscribe.sp.UserInfoSp
import com.base.subscribe.utils.mainScope
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.base.subscribe.utils.AmountUtil
import com.tools.pay.entity.Sku
import com.tools.pay.entity.SubscribeInfo
import com.tools.pay.platform.checkHMSCore
import com.tools.pay.platform.loginHonor
import com.tools.pay.platform.loginHuawei
import com.tools.pay.platform.openHuaweiSubscriptionPage
import com.tools.pay.platform.queryHonorOwnedPurchases
import com.tools.pay.platform.queryHuaweiOwnedPurchases
import com.tools.pay.utils.PayUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import unnamed.Logger2
import unnamed.RequestParams
import kotlinx.coroutines.SupervisorJob

@Keep
object PaySdkManager {

    private const val TAG = "PaySdkManager"

    /**
     * Page identifiers; perLoadProduct passes such a key to PaySdk.querySkus and caches the result
     * under it.
     */
    val PAGE_MULTIPLE = "page1"
    val PAGE_EXIT_DIALOG = "page2"
    val PAGE_UN_PAY_DIALOG = "page3"
    val PAGE_SINGLE = "page4"
    val PAGE_DISCOUNT = "page5"

    const val CODE_ALREADY_IS_VIP = "H3017"

    /**
     * Maps a pay channel code to a string resource: 0 gives we_chat_pay, 5 sub_pay_hua_wei, 7
     * sub_pay_honor, 25 sub_dou_yin_pay, and 1, 18, 24, 26, 29 and any unlisted code such as 3
     * give zhi_fu_bao_pay; the !! throws if getStringRes returns null.
     */
    fun getPayWayName(key: Int): String {
        return when(key){
            0 -> RequestParams.getStringRes(R.string.we_chat_pay)!!
            1, 18, 24, 26, 29 -> RequestParams.getStringRes(R.string.zhi_fu_bao_pay)!!
            5 -> RequestParams.getStringRes(R.string.sub_pay_hua_wei)!!
            7 -> RequestParams.getStringRes(R.string.sub_pay_honor)!!
            25 -> RequestParams.getStringRes(R.string.sub_dou_yin_pay)!!
            else -> RequestParams.getStringRes(R.string.zhi_fu_bao_pay)!!
        }
    }


    /**
     * 预加载页面的 Sku 并缓存到本地
     */
    suspend fun perLoadProduct (page: String, payChanelList: List<Int> = listOf(1)): List<Sku> {
        // With the default list [1] this is false, because only channels 5 and 7 can trigger a
        // third-party query.
        val isAutoQueryThirdSku = isNeedQueryThirdSku(payChanelList)
        Logger2.i(TAG,"预加载的 Page = $page , isAutoQueryThirdSku = $isAutoQueryThirdSku")
        val skuList = PaySdk.querySkus(page, autoQueryThirdSku = isAutoQueryThirdSku)
        // Cached under the page key, so a later clearLocalDataByPage(page) drops exactly this
        // list.
        SkuDataHolder.saveLocalDataList(page, skuList)
        return skuList
    }


    /**
     * 检查华为支付环境是否需要更新 HMS Core
     */
    fun checkHuaWeiAppUpdate(activity: Activity) {
        if (isSupportHuaweiPay()) {
            PaySdk.checkHMSCore(activity)
        }
    }

    /**
     * 登录华为账号
     */
    fun loginHuaWei(activity: Activity, listener: LoginListener?) {
        if (isSupportHuaweiPay()) {
            PaySdk.loginHuawei(activity, listener)
        }
    }

    /**
     * 这是强制登录，忽略了环境检测
     */
    fun forceLoginHuaWeiWithoutCheckEnv(activity: Activity, listener: LoginListener?) {
        PaySdk.loginHuawei(activity, listener)
    }

    fun loginHonor(activity: Activity, listener: LoginListener?) {
        if (isSupportHonorPay()) {
            PaySdk.loginHonor(activity, listener)
        }
    }

    /**
     * 这是强制登录，忽略了环境检测
     */
    fun forceLoginHonorWithoutCheckEnv(activity: Activity, listener: LoginListener?) {
        PaySdk.loginHonor(activity, listener)
    }

    /**
     * 判断是不是华为订阅包
     */
    fun isHuaWeiSku(payChancel: Int) = 5 == payChancel

    /**
     * 判断是不是 Honor 订阅包
     */
    fun isHonorSku(payChancel: Int) = 7 == payChancel

    /**
     * 通知 PaySdk 登录成功
     */
    fun onLoginSuccess(){
        PaySdk.onLoginSuccess()
    }

    /**
     * 是否需要原价占位（原价大于 0 时需要）
     */
    fun isNeedOriginalPricePlaceholder(sku: Sku?): Boolean{
        // A null sku or a price of 0 or less gives false; a price of 1 gives true.
        return sku?.let { it.price > 0 } ?: false
    }

    /**
     * 支付渠道中包含当前设备支持的华为或荣耀支付时，需要查询三方 Sku
     */
    fun isNeedQueryThirdSku(supportPayChanelList: List<Int>): Boolean{
        // && binds tighter than ||, so each channel is paired with its own device check: [1, 5] on
        // a device with Honor support but no Huawei support gives false, while [7] on that device
        // gives true.
        return supportPayChanelList.contains(5) && isSupportHuaweiPay() || supportPayChanelList.contains(7) && isSupportHonorPay()
    }

    /**
     * 判断当前设备是否支持华为、荣耀支付
     */
    fun isSupportHuaweiPay() = PayUtils.isSupportHuaweiPay()
    fun isSupportHonorPay() = PayUtils.isSupportHonorPay()

    /**
     * 清除本地数据
     */
    fun clearAllLocalData() {
        SkuDataHolder.clearAll()
    }

    /**
     * 清除单个页面的数据，目前暂时只清 每个 page 的 sku 缓存数据
     */
    fun clearLocalDataByPage(page: String) {
        SkuDataHolder.clear(page)
    }

    /**
     * 清除本地保存的用户信息
     */
    fun clearLocalUserInfo() {
        UserInfoSp.instanceLazy.value.clear2()
    }

    /**
     * 仅测试环境下用, 清除 vip 并重新查询用户信息
     */
    fun clearTestVip(onClear:() -> Unit){
        // A fresh SupervisorJob replaces mainScope's job as parent, so cancelling mainScope does
        // not cancel this coroutine.
        val context: CoroutineContext = SupervisorJob()
        mainScope.launch(context + Dispatchers.Main){
            // Steps run in order on the main dispatcher; onClear runs only after queryUser
            // returns, and not at all if an earlier step throws.
            PaySdk.clearVip()
            clearLocalUserInfo()
            UserManager.queryUser()
            onClear()
        }
    }

    /**
     * 查询自动续订中的订阅信息
     */
    suspend fun querySubscribeInfo(payChannel: Int? = null): SubscribeInfo? {
        return coroutineScope {
            // Returns the first record with renewalStatus 1, or null when none match; a null
            // payChannel is passed to PaySdk as is.
            PaySdk.querySubscribeInfoAll(payChannel).firstOrNull { it.renewalStatus == 1 }
        }
    }

    /**
     * 打开华为订阅页面
     */
    fun openHuaWeiSubscriptionPage(activity: Activity, productId: String?) {
        if (isSupportHuaweiPay()) {
            PaySdk.openHuaweiSubscriptionPage(activity, productId)
        }
    }

    /**
     * 查询华为订阅状态
     */
    suspend fun queryHuaweiOwnedPurchases(skuType: Int): List<String> {
        // On unsupported devices the result holds a single element instead of being empty, so
        // isEmpty does not reveal lack of support.
        return if(isSupportHuaweiPay()) PaySdk.queryHuaweiOwnedPurchases(skuType) else listOf("")
    }

    /**
     * 查询荣耀订阅状态
     */
    suspend fun queryHonorOwnedPurchases(skuType: Int): List<String> {
        // Same contract as the Huawei query, gated on Honor support.
        return if(isSupportHonorPay()) PaySdk.queryHonorOwnedPurchases(skuType) else listOf("")
    }

    /**
     * 获取带 ¥ 的原价，价格已转换为元
     */
    fun getOriginalPrice(sku: Sku?, callback: ((String) -> Unit)? = null){
        if (sku != null && callback != null) {
            // The callback runs synchronously and only when both sku and callback are non-null;
            // otherwise nothing is called.
            callback.invoke("¥${AmountUtil.changeF2Y(sku.price)}")
        }
    }

    /**
     * 获取不带货币符号的订阅售价，价格已转换为元
     */
    fun getAutoSubPrice(sku: Sku?, callback: ((String) -> Unit)? = null){
        if (sku != null && callback != null) {
            // Uses subscribePrice rather than price, and adds no ¥ prefix.
            callback.invoke(AmountUtil.changeF2Y(sku.subscribePrice))
        }
    }

    /**
     * 获取不带货币符号的售价，价格已转换为元
     */
    fun getShowPrice(sku: Sku?, callback: ((String) -> Unit)? = null){
        if (sku != null && callback != null) {
            // Uses showPrice, with the same null rule as getOriginalPrice.
            callback.invoke(AmountUtil.changeF2Y(sku.showPrice))
        }
    }

    /**
     * 获取单个 Sku 的标签
     */
    fun getSkuTag(sku: Sku?, callback: ((String) -> Unit)? = null){
        // Delivers the ¥-prefixed original price; a null sku means no call, and a null callback is
        // skipped by the safe call.
        getOriginalPrice(sku) { originalPrice ->
            callback?.invoke(originalPrice)
        }
    }

    /**
     * 获取单个 Sku 的标签
     */
    fun getTimerTag(sku: Sku?, pageType:String, callback: ((String) -> Unit)? = null){
        // skuType 1, id 10, page "page4", price 1800 and days 30 give "1_10_page4_1800_30"; the
        // price string from getOriginalPrice is ignored.
        getOriginalPrice(sku) { _ ->
            if (sku != null) {
                // The tag names the sku on this page: its type, id, price and period.
                callback?.invoke("${sku.skuType}_${sku.id}_${pageType}_${sku.price}_${sku.days}")
            }
        }
    }

    /**
     * Runs the countdown of the sku on this page: interval hours (from the sku's external) since
     * the start time saved for its timer tag. A sku without a countdown gets no callback.
     */
    fun getTimerTag(sku: Sku?, pageType: String, callback: OnMinutesTimerCallback) {
        // Missing or unparsable external JSON, or a null interval, falls to -1 and returns below
        // with no callback.
        val interval = runCatching {
            com.google.gson.Gson().fromJson(sku?.external, com.base.subscribe.bean.SkuExternal::class.java)?.interval
        }.getOrNull() ?: -1
        if (interval < 0) return
        getTimerTag(sku, pageType) { timerTag ->
            ProductDownTimeManager.saveStartTime(timerTag, System.currentTimeMillis())
            // Hours to milliseconds: interval 2 gives 7,200,000.
            val total = interval * 3600_000L
            // Milliseconds remaining: saved start time plus total minus now.
            val left = ProductDownTimeManager.getStartTime(timerTag) + total - System.currentTimeMillis()
            com.base.subscribe.utils.MyCountDownTimer(left).start(object : com.base.subscribe.utils.MyCountDownTimer.OnTimerCallBack {
                override fun onStart(startTimes: Long) = callback.onProgress(total, startTimes, total - startTimes)
                // onTick's value is multiplied by 1000 before reporting, while onStart's is passed
                // unscaled; each report carries total, that value, and total minus it.
                override fun onTick(times: Long) = callback.onProgress(total, times * 1000L, total - times * 1000L)
                override fun onFinish() = callback.onEnd()
            })
        }
    }

    /**
     * 是否是永久会员
     */
    fun isForeverVipSku(sku: Sku?)= sku?.let { it.customBusinessType == 4} ?: false
}
