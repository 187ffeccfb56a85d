/*
 * Stream event for one server-sent message, an optional id plus parsed data; equality, hash and
 * text use both.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean

class SseMessage(val id: String?, val data: ChatStreamBean) : StreamEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SseMessage) return false

        if (id != other.id) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes as 0 before data's hash is added as 31 * result + hash.
        var result = id?.hashCode() ?: 0
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "SseMessage(id=$id, data=$data)"
    }


}
