/*
 * Holds a script run's result code, slot index, message, script ID, and optional type code and
 * status, with value equality over all six fields.
 */
package unnamed

class ScriptResult(
    val code: Int,
    val slotIndex: Int,
    val message: String,
    val scriptId: String,
    val typeCode: String?,
    val status: String?
) : ScriptResult2() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScriptResult) return false

        if (message != other.message) return false
        if (code != other.code) return false
        if (slotIndex != other.slotIndex) return false
        if (scriptId != other.scriptId) return false
        if (typeCode != other.typeCode) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiply-by-31 scheme, with a null field adding 0, so
        // equal objects always hash alike.
        var result = message.hashCode()
        result = 31 * result + code
        result = 31 * result + slotIndex
        result = 31 * result + scriptId.hashCode()
        result = 31 * result + (typeCode?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text form begins with ScriptError and lists the fields in the same order that equals
        // compares them.
        return "ScriptError(message=$message, code=$code, slotIndex=$slotIndex, scriptId=$scriptId, typeCode=$typeCode, status=$status)"
    }
}
