/*
 * Value holder of a message id, request id and last event id.
 */
package unnamed

data class SlidesLeaveResume(
    val messageId: String,
    val requestId: String,
    val lastEventId: Long
)
