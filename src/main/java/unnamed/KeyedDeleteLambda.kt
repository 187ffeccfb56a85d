/*
 * Runs DeleteKeyedCallable for the key and the before value in a Room transaction; blank keys are
 * skipped.
 */
package unnamed

import androidx.room.CoroutinesRoom

suspend fun SessionRepository2.deleteKeyed(key: String, before: Long) {
    if (key.isNotBlank()) {
        val keyedDao = this.dao
        CoroutinesRoom.execute(keyedDao.db, true, DeleteKeyedCallable(keyedDao, before, key))
    }
}
