/*
 * Holds one server-sent event: an optional id, an optional type and its data text. Equality
 * compares all three fields, and a null id or type equals only null. hashCode mixes the fields
 * with multiplier 31 so that equal events hash alike.
 */
package unnamed

data class SseEvent(
    val id: String?,
    val type: String?,
    val data: String
) : SseEvent2 {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SseEvent) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String = "Event(id=$id, type=$type, data=$data)"
}
