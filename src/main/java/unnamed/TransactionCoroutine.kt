/*
 * Runs block inside a Room transaction on the current user's database and returns its result.
 */
package unnamed

import androidx.room.withTransaction

suspend fun TransactionCoroutine(block: suspend () -> Any?): Any? =
    UserDbManager.getUserDatabase(UserDbManager.currentUid()).withTransaction { SuspendBlockWrapper(block).run() }
