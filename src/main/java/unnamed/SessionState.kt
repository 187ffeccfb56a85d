/*
 * Holds four session identifiers. Equality compares all four fields, and hashCode folds them with
 * a multiplier of 31 in declaration order. The fields are var, so equality and the hash follow
 * their current values.
 */
package unnamed

class SessionState(
   var eventId: Long,
   var sessionId: String,
    var messageId: String,
   var requestId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionState) return false
        if (eventId != other.eventId) return false
        if (sessionId != other.sessionId) return false
        if (messageId != other.messageId) return false
        if (requestId != other.requestId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + requestId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionState(eventId=$eventId, sessionId=$sessionId, messageId=$messageId, requestId=$requestId)"
    }
}
