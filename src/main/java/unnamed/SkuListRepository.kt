/*
 * Serves SKU lists from a memory cache that is filled by PaySdk.querySkus and SkuDataHolder's
 * merge. The list and its timestamp are read and written together under lock, and callers get a
 * copy.
 */
package unnamed

import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.tools.pay.PaySdk

/**
 * SKU 列表仓库：统一管理 SKU 的获取、缓存和合并逻辑。
 *
 * ## 缓存策略
 * - 30 分钟内使用缓存，避免频繁网络请求
 *
 * ## 并发安全
 * 通过 [Any] 锁保护缓存的读写，确保线程安全。
 */
object SkuListRepository {

    @Volatile var cachedSkus: List<ProductEntity> = emptyList()
    @Volatile var lastFetchTime: Long = 0L

    val lock = Any()

    /**
     * 加载 SKU 列表。
     *
     * @param currentTime 当前时间（毫秒），用于判断缓存是否过期。
     * @param oaid 查询 SKU 所用的标识。
     * @return SKU 列表，失败时返回缓存（可能为空）。
     */
    suspend fun loadSkuList(currentTime: Long, oaid: String): List<ProductEntity> {
        // 检查缓存有效性
        synchronized(lock) {
            // For example, a fetch at 1,000,000 ms is still used by a call at 2,800,000 ms, which
            // is exactly 30 minutes later. An empty cache always refetches.
            if (cachedSkus.isNotEmpty() && currentTime - lastFetchTime <= 30 * 60 * 1000) {
                return cachedSkus.toList()
            }
        }

        // Any exception from the query, the save or the merge becomes null, so a failure falls
        // through to the cached list.
        val result = runCatching {
            val skuDetails = PaySdk.querySkus(oaid)
            // The raw query result is saved before the emptiness check, even when it is null or
            // empty.
            SkuDataHolder.saveLocalDataList(oaid, skuDetails)
            if (!skuDetails.isNullOrEmpty()) {
                SkuDataHolder.mergeSkuList(oaid, false, skuDetails, PayChanelConfig(listOf(0, 1)), false)
            } else {
                null
            }
        }.getOrNull()

        val validResult = result?.takeIf { it.isNotEmpty() }

        if (validResult != null) {
            synchronized(lock) {
                cachedSkus = validResult.toList()
                // The timestamp is the caller's currentTime, not a clock read, so expiry follows
                // whatever times callers pass in.
                lastFetchTime = currentTime
            }

            return validResult
        }

        // 失败时返回缓存（可能为空）
        return synchronized(lock) {
            cachedSkus.toList()
        }
    }
}
