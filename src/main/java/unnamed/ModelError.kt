/*
 * Immutable error event carrying a model code, a message, a numeric code and an event id, compared
 * by value across all four fields.
 */
package unnamed

/**
 * 模型信息错误
 */
class ModelError(
    /**
     * 模型编码
     */
    val model: String,
    /**
     * 错误信息
     */
    val message: String,
    /**
     * 错误码
     */
    val code: Int,
    val eventId: Long
) : ArtifactEvent {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelError) return false

        if (eventId != other.eventId) return false
        if (model != other.model) return false
        if (code != other.code) return false
        if (message != other.message) return false

        return true
    }

    /**
     * Combines the same four fields that equals compares, so instances that are equal under equals
     * always share a hash code.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + code
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModelError(eventId=$eventId, model=$model, code=$code, message=$message)"
    }

}
