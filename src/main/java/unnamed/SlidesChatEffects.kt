package unnamed

/** Store the generate status time statusAt of reply replyId. */
data class SaveStatus(val replyId: String, val statusAt: Long) : SlidesEffect

/** Stop the poll timer of doc pptId. */
data class StopPollTimer(val pptId: String) : SlidesEffect

/** Close the doc page. */
object DismissDoc : SlidesEffect

/** Resume the interrupted round from its last event. */
object SyncRequested : SlidesEffect
