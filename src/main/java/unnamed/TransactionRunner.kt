/*
 * Runs ClearUserCacheJob for the key inside one Room transaction on that key's user database.
 */
package unnamed

import androidx.room.withTransaction

class TransactionRunner(
    private val key: String
) {
    suspend operator fun invoke() {
        val db = UserDbManager.getUserDatabase(key)
        db.withTransaction { ClearUserCacheJob(key)() }
    }
}
