package unnamed

import androidx.room.CoroutinesRoom

/**
 * Runs a [CurationEditDao] statement for the draft inside a Room transaction;
 * does nothing while the draft has no task id.
 */
class CacheCleanupLambda(
    private val state: PptDraftState,
    private val repository: SessionRepository2
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Zero and negative ids both count as no task id.
        if (state.taskId <= 0L) return
        val dao = repository.curationEditDao
        CoroutinesRoom.execute(dao.__db, true, CurationEditCallable(dao, state.prompt, 1, state.taskId))
    }
}
