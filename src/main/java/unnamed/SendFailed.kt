/*
 * Holds a failed send's error code, network flag, item id and message as an ActionSink value.
 * equals, hashCode and toString all cover those four fields. Two failures with identical fields
 * therefore compare equal and hash alike, whatever their identity.
 */
package unnamed

class SendFailed(
    val code: Int,
    val network: Boolean,
    val itemId: String,
    val message: String,
) : ActionSink() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendFailed) return false
        if (itemId != other.itemId) return false
        if (message != other.message) return false
        if (code != other.code) return false
        if (network != other.network) return false
        return true
    }

    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + code
        result = 31 * result + network.hashCode()
        return result
    }

    override fun toString(): String {
        return "SendFailed(itemId=$itemId, message=$message, code=$code, network=$network)"
    }
}
