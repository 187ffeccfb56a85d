/*
 * An action value holding the text for an empty reply. Its equality, hash code and string form
 * depend only on emptyReplyText, as in a data class.
 */
package unnamed

internal class SendFinished(
    val emptyReplyText: String
) : ActionSink() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is SendFinished && emptyReplyText == other.emptyReplyText
    }

    override fun hashCode(): Int {
        return emptyReplyText.hashCode()
    }

    override fun toString(): String {
        return StringUtils.appendStringCharAndGet(StringBuilder("SendFinished(emptyReplyText="), emptyReplyText, ')')
    }
}
