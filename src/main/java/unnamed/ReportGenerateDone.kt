/*
 * A PPT effect reporting a finished task with its page count and duration.
 */
package unnamed

data class ReportGenerateDone(
    val taskId: String,
    val pageCount: Int,
    val durationMs: Long = 0L
) : PptEffect
