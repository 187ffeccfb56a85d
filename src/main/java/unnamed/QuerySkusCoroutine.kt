/*
 * Queries the page4 skus from PaySdk, saves the raw result with SkuDataHolder, and merges the
 * chosen skus for channels 0, 1 and 24. Any exception, or a null or empty query result, yields an
 * empty list. QuerySkusCoroutine.run only forwards to this function.
 */
package unnamed

import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

private suspend fun querySkus(): List<ProductEntity> {
    return kotlin.runCatching {
        val skus = PaySdk.querySkus("page4", null, false)
        SkuDataHolder.saveLocalDataList("page4", skus)
        val pureWeChatSkus = if (skus.isNullOrEmpty().not()) {
            // If no sku has payChannel 24, every sku is passed to mergeSkuList.
            var mList = skus!!.filter { it.payChannel == 24 }
            if (mList.isNullOrEmpty()) {
                mList = skus
            }
            SkuDataHolder.mergeSkuList(
                "page4",
                false,
                mList,
                PayChanelConfig(
                    listOf(
                        0,
                        1,
                        24
                    )
                ),
                false
            )
        } else {
            listOf()
        }
        pureWeChatSkus ?: listOf()
    }.fold(
        onSuccess = { result -> result },
        onFailure = { listOf() }
    )
}

/**
 * The premium sheet's sku query (page4, WeChat-pure skus preferred), run from its IO coroutine.
 */
class QuerySkusCoroutine {
    suspend fun run(): List<ProductEntity> = querySkus()
}
