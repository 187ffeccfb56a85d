/*
 * Event that carries a session id and a panel-expansion flag. Equality covers both fields, so two
 * events with the same pair compare and hash alike.
 */
package unnamed

class SessionPreparedEvent(val sessionId: String, val expandPanel: Boolean) : ActionSink() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SessionPreparedEvent) {
            return false
        }
        if (sessionId != other.sessionId) {
            return false
        }
        return expandPanel == other.expandPanel
    }

    override fun hashCode(): Int {
        // Mixes the fields as a data class would: the sessionId hash times 31, plus the flag's
        // hash.
        return sessionId.hashCode() * 31 + expandPanel.hashCode()
    }

    override fun toString(): String {
        return "SessionPrepared(sessionId=" + sessionId + ", expandPanel=" + expandPanel + ')'
    }
}
