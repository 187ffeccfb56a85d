/*
 * Keeps per-page Sku lists in memory and turns raw Sku entries into ProductEntity objects for
 * display. For each candidate Sku, the external JSON is parsed into SkuExternal and the Sku is
 * checked against the allowed pay channels and its show or single flag. Accepted Skus get platform
 * prices written into them before the PaySdkManager tag callbacks build or merge an entity.
 * Lookups get their results back through Ref holders that those callbacks fill, so a result exists
 * only if a callback writes it before the method returns. Page lists must be stored with
 * saveLocalDataList before the local lookups and getXhDefaultProductEntity can find anything.
 */
package com.base.subscribe.manager

import android.text.TextUtils
import androidx.annotation.Keep
import com.base.subscribe.PaySdkManager
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.SkuExternal
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.Sku
import com.tools.pay.platform.honorShowPrice
import com.tools.pay.platform.honorSubPrice
import com.tools.pay.platform.honorTrialPrice
import com.tools.pay.platform.huaweiShowPrice
import com.tools.pay.platform.huaweiSubPrice
import com.tools.pay.platform.huaweiTrialPrice
import com.tools.pay.platform.isHuaweiOnTrial
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import unnamed.AppDispatchers
import unnamed.CoroutineLauncher
import unnamed.Logger2
import unnamed.SkuTagCallbackLambda
import unnamed.SkuTagHandler
import unnamed.SkuTimerTagHandler
import unnamed.StringRefSetterLambda

/**
 * 支付功能相关的所有数据
 */
@Keep
object SkuDataHolder {

    private const val TAG = "SkuDataHolder"

    /**
     * 默认不允许 外部字段为空 external 为空做兜底
     */
    private var mAllowExternalEmpty = false

    /**
     * key => 业务方定制的pageKey
     * value => 业务数据
     */
    private val mPageDataMap = ConcurrentHashMap<String, List<Sku>>()

    /**
     * @param isSingle 是否通过不自动续订 找到目标商品
     * @param targetSubPage 当前商品归属
     * @param sku 当前商品信息
     * @param isRemoveCountDownProduct 不展示倒计时配置为 true 的商品
     */
    fun createNewSkuDetail(
        isSingle: Boolean,
        targetSubPage: String,
        sku: Sku,
        payChanelConfig: PayChanelConfig?,
        isRemoveCountDownProduct: Boolean = true
    ): ProductEntity? {
        // Holder that the SkuTagCallbackLambda can write into; it stays null unless that callback
        // sets it, and its element is what this method returns.
        val targetProductEntity = Ref.ObjectRef<ProductEntity?>()
        // When mAllowExternalEmpty is on, a null or blank external becomes "{}", so the sku is
        // still parsed with SkuExternal defaults instead of being skipped.
        val external = formatExternal(sku.external)
        if (!TextUtils.isEmpty(external)) {
            val type: Type = TypeToken.get(SkuExternal::class.java).type
            // A null parse result skips the sku with no log here, unlike mergeSkuList, which logs
            // the same case.
            val skuExternal = Gson().fromJson<SkuExternal>(external, type)
            if (skuExternal != null) {
                //1.验证 sku 是否有效
                val isEnable = isSkuEnable(
                    isSingle, skuExternal, sku,
                    payChanelConfig?.supportPayChanelList
                )
                Logger2.logDebug(
                    TAG,
                    "${sku.name} , payChannel = ${sku.payChannel} , interval = ${skuExternal.interval} , 是否为目标商品 = $isEnable"
                )
                // Prices are rewritten only for accepted skus, and before the tag lookup, so the
                // callback sees the updated price fields.
                if (isEnable) {
                    // Both helpers change the passed Sku in place, so the caller's object and any
                    // saved page list holding it keep the new prices.
                    trySetHuaWeiSkuInfo(sku)
                    trySetHonorSkuInfo(sku)
                    // 回调中生成目标商品并写入 targetProductEntity
                    PaySdkManager.getSkuTag(
                        sku, SkuTagCallbackLambda(
                            sku, targetSubPage, skuExternal, targetProductEntity, isRemoveCountDownProduct
                        )
                    )
                }
            }
        }
        // Null when external is empty, parsing yields null, the sku is rejected, or the callback
        // never set the holder.
        return targetProductEntity.element
    }

    /**
     * @return 如果开关打开 mAllowExternalEmpty = true 且 external 为空时返回 "{}"
     */
    private fun formatExternal(external: String?): String? {
        // Example: with the switch on, external "  " returns "{}"; with it off, "  " is returned
        // as is, passes the later TextUtils.isEmpty check and is left to Gson.
        if (mAllowExternalEmpty && (external == null || external.isBlank())) {
            return "{}"
        }
        return external
    }

    /**
     * 获取本地对应页面的商品列表
     */
    private fun getLocalDataByPage(page: String): List<Sku>? {
        // Returns the list stored by saveLocalDataList under this key, or null if none was saved
        // or it was cleared.
        return mPageDataMap[page]
    }

    /**
     * 查找当前页面的折扣商品
     */
    fun findDiscountSku(
        page: String,
        paySdkSkuList: List<Sku>?,
        payChanelConfig: PayChanelConfig? = null,
        isRemoveCountDownProduct: Boolean = true
    ): ProductEntity? {
        // Passes isSingle false, so acceptance uses SkuExternal.isShowEnable; findExitDialogSku
        // and findUnPayDialogSku make this same call.
        return findFirstTargetSku(false, page, paySdkSkuList, payChanelConfig, isRemoveCountDownProduct
        )
    }

    /**
     * 查找当前页面的退出弹窗商品
     */
    fun findExitDialogSku(
        page: String,
        paySdkSkuList: List<Sku>?,
        payChanelConfig: PayChanelConfig? = null,
        isRemoveCountDownProduct: Boolean = true
    ): ProductEntity? {
        return findFirstTargetSku(false, page, paySdkSkuList, payChanelConfig, isRemoveCountDownProduct
        )
    }

    /**
     * 查找当前页面的主页面的商品(仅第一个)
     */
    fun findFirstTargetSku(
        isSingle: Boolean = false,
        targetSubPage: String,
        paySdkSkuList: List<Sku>?,
        payChanelConfig: PayChanelConfig? = null,
        isRemoveCountDownProduct: Boolean = true
    ): ProductEntity? {
        Logger2.logDebug(TAG, "本次要查找的目标商品类型 subType = $targetSubPage")
        val defaultTag = ConcurrentHashMap<String, ProductEntity>()
        // defaultTag and targetEntity are shared by both passes, so what SkuTagHandler records in
        // the first pass (default skus only, last argument 0) is visible in the second.
        val targetEntity = Ref.ObjectRef<ProductEntity?>()
        //1.先找默认商品
        paySdkSkuList?.forEach { sku ->
            if (sku.defaultSelected) PaySdkManager.getSkuTag(
                sku, SkuTagHandler(
                    defaultTag, sku, targetEntity, isSingle, targetSubPage, payChanelConfig,
                    isRemoveCountDownProduct, 0
                )
            )
        }
        //2.再遍历全部商品
        paySdkSkuList?.forEach {
            // The second pass offers every sku, including the default ones already offered above;
            // the last argument, 1 here, is the only difference between the passes.
            PaySdkManager.getSkuTag(
                it, SkuTagHandler(
                    defaultTag, it, targetEntity, isSingle, targetSubPage, payChanelConfig,
                    isRemoveCountDownProduct, 1
                )
            )
        }
        // Null when the list is null or empty, or when no handler call set the holder.
        return targetEntity.element
    }

    /**
     * 查找当前页面启用 single 的商品
     */
    fun findSingleSku(
        page: String,
        paySdkSkuList: List<Sku>?,
        payChanelConfig: PayChanelConfig? = null,
        isRemoveCountDownProduct: Boolean = true
    ): ProductEntity? {
        // isSingle true makes acceptance depend on SkuExternal.isEnableSingleSku instead of
        // isShowEnable.
        return findFirstTargetSku(true, page, paySdkSkuList, payChanelConfig, isRemoveCountDownProduct
        )
    }

    /**
     * 查找当前页面未支付弹窗的商品
     */
    fun findUnPayDialogSku(
        page: String,
        paySdkSkuList: List<Sku>?,
        payChanelConfig: PayChanelConfig? = null,
        isRemoveCountDownProduct: Boolean = true
    ): ProductEntity? {
        return findFirstTargetSku(false, page, paySdkSkuList, payChanelConfig, isRemoveCountDownProduct
        )
    }

    /**
     * 获取当前的商品页的 所有商品列表
     */
    fun getCurrentPageProductList(page: String): List<Sku>? {
        // Same lookup as getMultiProductList and isHadLocalData.
        return getLocalDataByPage(page)
    }

    /**
     * 获取本次本地页面的所有商品
     */
    fun getMultiProductList(page: String): List<Sku>? {
        return getLocalDataByPage(page)
    }

    /**
     * 获取洗后台的默认商品
     */
    fun getXhDefaultProductEntity(
        page: String,
        payChanelConfig: PayChanelConfig,
        isSupportRemove: Boolean = false
    ): ProductEntity? {
        val currentPageProductList = getCurrentPageProductList(page)
        // A missing or empty saved list returns null without merging.
        if (currentPageProductList == null || currentPageProductList.isEmpty()) return null
        // Merges with isSingle false and no filter; isSupportRemove is passed as
        // isRemoveCountDownProduct.
        val mergeSkuList = mergeSkuList(
            page, false, currentPageProductList,
            payChanelConfig, isSupportRemove
        )
        // Returns the first flagged entity in the order SkuTimerTagHandler added it to the merged
        // list.
        for (productEntity in mergeSkuList) {
            if (productEntity.isXhDefaultSelected) {
                return productEntity
            }
        }
        return null
    }

    /**
     * 获取洗后台的默认商品
     */
    fun getXhDefaultSku(page: String): Sku? {
        // Reads raw Skus with no parsing or channel check, so a default sku that mergeSkuList
        // would reject can still be returned; defaultSelected may already have been cleared by an
        // earlier merge.
        val currentPageProductList = getCurrentPageProductList(page) ?: return null
        for (sku in currentPageProductList) {
            if (sku.defaultSelected) return sku
        }
        return null
    }

    /**
     * 从本地查询当前页面是否存在数据
     */
    fun isHadLocalData(page: String): Boolean {
        val localDataByPage = getLocalDataByPage(page)
        // False for both a missing list and an empty one.
        return localDataByPage != null && !localDataByPage.isEmpty()
    }

    /**
     * 从本地查询当前页面对应的多商品列表是否存在数据
     */
    fun isLocalMultiHadData(page: String): Boolean {
        // Gives the same result as isHadLocalData.
        getLocalDataByPage(page)?.let {
            return it.isNotEmpty()
        }
        return false
    }

    /**
     * @return true 带有特殊渠道标识(5 或 7) 但第三方商品为空
     */
    fun isThirdSkuNull(sku: Sku): Boolean {
        // Example: payChannel 7 with thirdSku null gives true; payChannel 7 with thirdSku set, or
        // payChannel 0, gives false.
        return (sku.payChannel == 5 || sku.payChannel == 7)
                && sku.thirdSku == null
    }

    /**
     * @param ext sku 的扩展字段对象
     * @param payChanelList 支持的支付通道 null 为默认支持微信和支付宝
     * @param filter 兜底的过滤条件 比如要排除测试商品页不展示此商品
     * @return true 允许展示
     */
    private fun isSkuEnable(
        isSingle: Boolean,
        ext: SkuExternal,
        sku: Sku,
        payChanelList: List<Int>?,
        filter: ((sku: Sku) -> Boolean)? = null
    ): Boolean {
        // With a configured list, only membership of payChannel matters, and an empty list rejects
        // every sku.
        payChanelList?.let {
            //指定的支付渠道不包含此商品
            if (!it.contains(sku.payChannel)) {
                Logger2.log(
                    TAG,
                    "当前商品 ${sku.name} 不支持支付，PayChanel => ${sku.payChannel}"
                )
                return false
            }
        } ?: run {
            Logger2.log(TAG, "使用默认支持的支付方式：微信+支付宝")
            //使用默认的支付渠道(微信 + 支付宝)
            if (sku.payChannel != 0 && 1 != sku.payChannel) {
                Logger2.log(
                    TAG, "当前商品 ${sku.name} 不支持支付，PayChanel => ${sku.payChannel}"
                )
                return false
            }
        }
        // Reached only after the channel check passes; a missing filter counts as passing.
        // Example: isSingle false with isShowEnable true and no filter gives true.
        val b1 = if (isSingle) ext.isEnableSingleSku else ext.isShowEnable
        val b2 = filter?.invoke(sku) ?: true
        return b1 && b2
    }

    /**
     * 合并多个商品合并成单个
     * @param pageType 指定的商品页面 比如主页面 吸底页面 退出弹窗
     * @param paySdkSkuList 获取的一组相同页面的商品列表
     * @param isRemoveCountDownProduct 不展示倒计时配置为 true 的商品
     * @param filter 兜底的过滤条件 比如要排除测试商品页不展示此商品
     * @return 商品列表
     */
    @Keep
    fun mergeSkuList(
        pageType: String,
        isSingle: Boolean,
        paySdkSkuList: List<Sku>?,
        payChanelConfig: PayChanelConfig? = null,
        isRemoveCountDownProduct: Boolean = true,
        filter: ((sku: Sku) -> Boolean)? = null
    ): List<ProductEntity> {
        Logger2.logDebug(TAG, "本次要合并的商品页面类型 pageType = $pageType")
        // Nothing in this method adds to this list; it is filled only by SkuTimerTagHandler, so
        // its contents and order come from that handler.
        val targetSkuList = mutableListOf<ProductEntity>()
        paySdkSkuList?.let {
            //已合并的商品信息
            val mergeMap = ConcurrentHashMap<String, ProductEntity>()
            //是否已存在默认商品
            val defMerged = Ref.BooleanRef()
            //组装数据
            for (sku in it) {
                val external = formatExternal(sku.external)
                if (!TextUtils.isEmpty(external)) {
                    val type: Type = TypeToken.get(SkuExternal::class.java).type
                    val skuExternal = Gson().fromJson<SkuExternal>(external, type)
                    if (skuExternal != null) {
                        //1.验证 sku 是否有效
                        val isEnable = isSkuEnable(
                            isSingle, skuExternal, sku, payChanelConfig?.supportPayChanelList, filter)
                        Logger2.logDebug(
                            TAG, "${sku.name} , payChannel = ${sku.payChannel} , interval = ${skuExternal.interval} , 是否为目标商品 = $isEnable")
                        if (isEnable) {
                            trySetHuaWeiSkuInfo(sku)
                            trySetHonorSkuInfo(sku)
                            //注意这里使用的是 skuTag + name 当多个商品对应相同的 skuTag 的时候，可能商品标题不同合并可能会出现问题(名称优先级高于 skuTag)
                            val oriKey = Ref.ObjectRef<String>()
                            // Default key, built from prices already rewritten above. Example:
                            // name "VIP", price 1800, skuType 2 gives "VIP18002"; the getSkuTag
                            // callback with mode 3 may then overwrite it.
                            oriKey.element = sku.name + sku.price + sku.skuType
                            PaySdkManager.getSkuTag(sku, StringRefSetterLambda(3, oriKey))
                            Logger2.logDebug(TAG, "当前sku的特征值 = ${oriKey.element}")
                            //已经成功合并相同的
                            if (mergeMap.containsKey(oriKey.element)) {
                                mergeMap[oriKey.element]?.let { product ->
                                    //默认商品可以是多个 但洗后台的推荐商品只能是一个 多出来的都不是默认
                                    if (!defMerged.element) {
                                        if (sku.defaultSelected) {
                                            product.isCurrentSelected = true
                                            product.isXhDefaultSelected = true
                                        }
                                    } else {
                                        sku.defaultSelected = false
                                        product.isXhDefaultSelected = false
                                    }
                                    // Every duplicate is stored under its own payChannel, so one
                                    // entity can carry the same product for several channels.
                                    product.putPaySku(sku.payChannel, sku)
                                }
                            } else {
                                // The first sku for a key builds a new entity; whether it reaches
                                // the result depends on SkuTimerTagHandler, given isNotTimerSku
                                // and isRemoveCountDownProduct.
                                val productEntity = ProductEntity()
                                productEntity.sku = sku
                                productEntity.external = skuExternal
                                productEntity.putPaySku(sku.payChannel, sku)
                                val isNotTimerSku = skuExternal.isNotTimerSku
                                PaySdkManager.getTimerTag(
                                    sku, pageType, SkuTimerTagHandler(
                                        isNotTimerSku, targetSkuList,
                                        productEntity, mergeMap,
                                        oriKey, defMerged, sku, isRemoveCountDownProduct, skuExternal
                                    )
                                )
                            }
                        }
                    } else {
                        Logger2.logDebug(TAG, sku.name + " 的 external 信息不对")
                    }
                } else {
                    Logger2.logDebug(TAG, sku.name + " 的 external 信息为 null")
                }
            }
        }
        Logger2.logDebug(TAG, "最终查询的结果数 targetSkuList.size = ${targetSkuList.size}")
        // Never null; empty when the input list is null or nothing was added by the handler.
        return targetSkuList
    }

    /**
     * 对外开放保存 保存请注意数据一致性
     */
    fun saveLocalDataList(page: String, list: List<Sku>?) {
        // An empty page key is ignored; a null list is ignored too, leaving any earlier list in
        // place, while a non-null list replaces it.
        if (TextUtils.isEmpty(page)) {
            return
        }
        list?.let { mPageDataMap.put(page, it) }
    }

    /**
     * Affects formatExternal for every later parse in both createNewSkuDetail and mergeSkuList.
     */
    internal fun setAllowExternalEmpty(need: Boolean) {
        mAllowExternalEmpty = need
    }

    /**
     * 尝试设置荣耀相关的信息
     */
    private fun trySetHonorSkuInfo(sku: Sku?) {
        sku?.let {
            // Acts only when PaySdkManager reports support for this pay type and says payChannel
            // belongs to it; otherwise the sku is left untouched.
            val isHonorSku = PaySdkManager.isSupportHonorPay() && PaySdkManager.isHonorSku(it.payChannel)
            Logger2.log(TAG, "trySetHonorSkuInfo() 荣耀，isHonorSku => $isHonorSku")
            if (isHonorSku) {
                Logger2.log(TAG, "荣耀，旧的 sku => $it")
                // price is overwritten every time this runs, so repeated merges reapply the same
                // conversion.
                it.price = honorShowPrice(it)
                // Only skuType 2 counts as a subscription; any other type gets subscribePrice 0.
                val isSubSku = it.skuType == 2
                Logger2.log(TAG, "荣耀，是否为订阅商品，isSubSku => $isSubSku")
                it.subscribePrice = if (isSubSku) honorSubPrice(it) else 0L
                // honorShowPrice is shown only when the sku is not on trial and honorTrialPrice is
                // 0. Otherwise the trial price is shown, even a trial price of 0 when isOnTrial is
                // true.
                it.showPrice = if (!it.isOnTrial() && honorTrialPrice(it) == 0L) {
                    honorShowPrice(it)
                } else {
                    Logger2.log(TAG, "荣耀，当前商品为试用商品 , 价格 => ${honorTrialPrice(it)}")
                    honorTrialPrice(it)
                }
                Logger2.log(TAG, "荣耀，设置过的 sku => $it")
            }
        }
    }

    /**
     * 尝试设置华为相关的信息
     */
    private fun trySetHuaWeiSkuInfo(sku: Sku?) {
        sku?.let {
            val isHwSku = PaySdkManager.isSupportHuaweiPay() && PaySdkManager.isHuaWeiSku(it.payChannel)
            Logger2.log(TAG, "trySetHuaWeiSkuInfo() 华为，isHwSku => $isHwSku")
            if (isHwSku) {
                Logger2.log(TAG, "华为，旧的 sku => $it")
                it.price = huaweiShowPrice(it)
                val isSubSku = it.skuType == 2
                Logger2.log(TAG, "华为，是否为订阅商品，isSubSku => $isSubSku")
                it.subscribePrice = if (isSubSku) huaweiSubPrice(it) else 0L
                // Same shape as trySetHonorSkuInfo, but the trial check uses isHuaweiOnTrial
                // instead of comparing the trial price with 0.
                it.showPrice = if (!it.isOnTrial() && !isHuaweiOnTrial(it)) {
                    huaweiShowPrice(it)
                } else {
                    Logger2.log(TAG, "华为，当前商品为试用商品 , 价格 => ${huaweiTrialPrice(it)}")
                    huaweiTrialPrice(it)
                }
                Logger2.log(TAG, "华为，设置过的 sku => $it")
            }
        }
    }

    /**
     * 清理业务数据 业务方分为多 页面时可以单独清除
     */
    fun clear(page: String) {
        // Removes only this page's list, so later lookups for it return null or false until it is
        // saved again.
        mPageDataMap.remove(page)
    }

    /**
     * 清理所有业务数据
     */
    fun clearAll() {
        mPageDataMap.clear()
    }

    /**
     * 协程方式获取洗后台的默认商品
     */
    suspend fun suspendGetXhDefaultProductEntity(
        page: String,
        payChanelConfig: PayChanelConfig,
        isSupportRemove: Boolean = false
    ): ProductEntity? {
        // Runs the synchronous getXhDefaultProductEntity inside CoroutineLauncher.runOn with
        // AppDispatchers.IO and returns its result.
        return CoroutineLauncher.runOn(AppDispatchers.IO) {
            getXhDefaultProductEntity(page, payChanelConfig, isSupportRemove)
        }
    }
}
