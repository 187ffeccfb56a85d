/*
 * TaskSyncEvent pairing a task's local numeric id with its string task id, compared by value.
 */
package unnamed

internal data class SyncTaskIdToDb(
    val taskLocalId: Long,
    val taskId: String
) : TaskSyncEvent
