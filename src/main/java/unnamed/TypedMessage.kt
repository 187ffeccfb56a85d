/*
 * Message with an optional id and type plus a data string. equals compares all three fields.
 * hashCode folds them together with the factor 31, counting null as 0, so equal messages always
 * hash the same.
 */
package unnamed

class TypedMessage(
    val messageId: String?,
    val messageType: String?,
    val data: String
) : ClawMessageBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypedMessage) return false

        if (messageId != other.messageId) return false
        if (messageType != other.messageType) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messageId?.hashCode() ?: 0
        result = 31 * result + (messageType?.hashCode() ?: 0)
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "Message(id=$messageId, type=$messageType, data=$data)"
    }
}
