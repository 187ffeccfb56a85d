/*
 * Action value that pairs a pendingId and pptId with a SlidesDoc.
 */
package unnamed

data class PendingCardRebound(val pendingId: String, val pptId: String, val doc: SlidesDoc) : ActionSink() {
    override fun toString(): String = "PendingCardRebound(pendingId=" + pendingId + "" + pptId + ", doc=" + doc + ")"
}
