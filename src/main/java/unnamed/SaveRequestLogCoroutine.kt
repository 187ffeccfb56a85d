/*
 * Records one request log through the session DAO and maps the outcome code to a status string.
 * Calls with zero or negative elapsed time are dropped. The insert runs in a Room transaction.
 */
package unnamed

import androidx.room.CoroutinesRoom

suspend fun SessionRepository2.saveRequestLog(
    modelName: String,
    prompt: String,
    outcomeCode: Int,
    elapsedMillis: Long
) {
    if (elapsedMillis <= 0L) return
    val dao = sessionRecordDao
    val status = when (outcomeCode) {
        // Codes 0, 1, 2 and 7 map to STREAMING, and 5, 6, 8 and 9 to FAILED. Any other code, for
        // example 3, maps to COMPLETED.
        0, 1, 2, 7 -> "STREAMING"

        5, 6, 8, 9 -> "FAILED"

        else -> "COMPLETED"
    }
    // The `true` argument runs InsertRequestLogCallable inside a database transaction. The
    // timestamp is taken at save time, not when the request started.
    CoroutinesRoom.execute(
        dao.db,
        true,
        InsertRequestLogCallable(
            dao,
            modelName,
            prompt,
            status,
            System.currentTimeMillis(),
            elapsedMillis
        )
    )
}
