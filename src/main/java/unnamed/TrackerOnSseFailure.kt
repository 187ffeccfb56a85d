/*
 * An effect reporting a failure code and message for one task id.
 */
package unnamed

data class TrackerOnSseFailure(
    val taskId: String,
    val code: Int,
    val message: String,
) : PptEffect
