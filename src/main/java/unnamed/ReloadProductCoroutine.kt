/*
 * Queries the "page5" SKUs from PaySdk and caches the raw result in SkuDataHolder. When items come
 * back, it merges them with the fragment's pay channel config and countdown setting and returns
 * the merged list. A null or empty query result shows a network-error toast and returns an empty
 * list. Any Throwable thrown along the way returns null.
 */
package unnamed

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.PaySdk

suspend fun reloadProduct(fragment: SubscribeFragment) : List<ProductEntity>?
{
    LogHelper.w("SubscribeFragment","reLoadProduct start")
    return try {
        val productList: List<ProductEntity>? =PaySdk.querySkus("page5", null, false)
        // The raw list is cached before the emptiness check, so a null or empty result is saved
        // too.
        SkuDataHolder.saveLocalDataList("page5",productList)
        LogHelper.w("SubscribeFragment","reLoadProduct sku list = $productList")
        if (!productList.isNullOrEmpty()) {
            // The lambda passes each product's order type, code, mark and alias on to
            // fragment.productCallBack.
            val localEffectData = SkuDataHolder.mergeSkuList(
                "page5",
                false,
                productList,
                fragment.payChanelConfig(),
                fragment.isRemoveCountdownProduct(),
                { orderType, productCode, productMark, alias ->
                    fragment.productCallBack(
                        orderType,
                        productCode,
                        productMark,
                        alias
                    )
                }
            )
            localEffectData
        }else{
            ToastUtils2.showResource(R.string.str_network_error)
            ArrayList()
        }
    }catch (e:Throwable){
        null
    }
}
