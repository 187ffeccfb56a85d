package unnamed

/**
 * Each invokeSuspend call asks the same repository for a fetch.
 */
class RecordListContinuation(val repository: CarryVideoRepository) {

    // Resumes the suspended record-list fetch; the arguments are placeholders on re-entry.
    suspend fun invokeSuspend(): Any? = repository.listVideos(0L, 0, "")
}
