/*
 * Stores a key and value with the current time and TTL through Room inside a transaction; a TTL of
 * zero or less skips the write entirely.
 */
package unnamed

import androidx.room.CoroutinesRoom

class CacheWriteLambda(
    val ttlMillis: Long,
    val dao: SessionRepository2,
    val cacheKey: String,
    val cacheValue: String
) {
    suspend operator fun invoke(): Unit {
        if (ttlMillis <= 0L) return
        val db = SessionRepository2.sessionFor(dao)
        val currentTimeMillis = System.currentTimeMillis()
        CoroutinesRoom.execute(db.database, true, PutInStoreCallable(db, cacheKey, cacheValue, currentTimeMillis, ttlMillis))
    }
}
