package unnamed

import androidx.room.CoroutinesRoom

/**
 * 将 key/value 连同 TTL 写入缓存表。
 */
class TimedCacheInsertJob(
    /** 写入缓存使用的 TTL（毫秒）。 */
    private val ttlMillis: Long,
    /** 承载缓存 DAO 的仓库。 */
    private val cacheHolder: SessionRepository2,
    /** 缓存 key。 */
    private val key: String,
    /** 缓存 value。 */
    private val payload: String,
    /** 延迟（毫秒）。 */
    private val delayMillis: Long,
) {
    suspend fun run() {
        // 无有效 TTL 时不写入。
        if (ttlMillis <= 0L) return
        val dao = cacheHolder.cacheEntryDao()
        // delay 为负时按 0 处理。
        val delay = delayMillis.coerceAtLeast(0L)
        // The timestamp is taken before the write is scheduled and passed along with the TTL.
        val now = System.currentTimeMillis()
        // The true argument runs the insert inside a Room transaction.
        CoroutinesRoom.execute(dao.db, true, CacheInsertCallable(dao, key, payload, delay, now, ttlMillis))
    }
}
