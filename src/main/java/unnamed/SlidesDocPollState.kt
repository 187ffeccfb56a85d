/*
 * Poll bookkeeping for one slides doc: ids, start time and latest SlidesDoc, nullable.
 */
package unnamed

data class SlidesDocPollState(
    val pptId: String,
    val messageId: String,
    val startedAt: Long,
    val lastDoc: SlidesDoc?,
)
