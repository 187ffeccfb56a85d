package unnamed

/** The remote task id became known: write it to the local task record taskLocalId. */
data class SyncTaskKey(val taskLocalId: Long, val taskId: String) : PptEffect
