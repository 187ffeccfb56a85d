/*
 * Effect value with a local id, a project id, and a task id that defaults to empty.
 */
package unnamed

data class FetchOutlineDetail(
    val localId: Long,
    val projectId: String,
    val taskId: String = ""
) : PptEffect
