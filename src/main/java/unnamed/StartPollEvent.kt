/*
 * Value object for a poll start that serves as both a PptEvent and a SlidesEffect; two instances
 * are equal when pptId and messageId both match, and hashCode combines the same two fields.
 */
package unnamed

/** 开始轮询事件，携带 pptId 与 messageId。 */
class StartPollEvent(
    val pptId: String, val messageId: String
) : PptEvent, SlidesEffect {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartPollEvent) return false
        if (pptId != other.pptId) return false
        return messageId == other.messageId
    }

    override fun hashCode(): Int {
        var result = pptId.hashCode()
        result = 31 * result + messageId.hashCode()
        return result
    }

    override fun toString(): String {
        return "StartPoll(pptId=$pptId, messageId=$messageId)"
    }
}
