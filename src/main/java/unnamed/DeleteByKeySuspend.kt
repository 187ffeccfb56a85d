/*
 * For a non-blank keyword, counts the matching user messages. Only when there is at least one, it
 * runs DialogUpdateRunnable with that count inside a Room transaction on the repository's
 * database.
 */
package unnamed

import androidx.room.CoroutinesRoom

class DeleteByKeySuspend(
    private val repository: SessionRepository2,
    private val keyword: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (keyword.isBlank()) return
        val session = SessionRepository2.sessionFor(repository)
        val count = session.countUserMessages(keyword)
        if (count > 0) {
            val data = SessionRepository2.dataFor(repository)
            CoroutinesRoom.execute(
                data.database,
                true,
                DialogUpdateRunnable(count, 4, keyword, data)
            )
        }
    }
}
