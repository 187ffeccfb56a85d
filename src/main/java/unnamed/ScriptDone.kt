/*
 * Result of a finished script: id, raw output, slot index, and optional type code and status; the
 * second constructor takes the slot first.
 */
package unnamed

data class ScriptDone(
        val scriptId: String,
        val rawOutput: String,
        val slotIndex: Int,
        val typeCode: String?,
        val status: String?
) : ScriptResult2() {
    constructor(slotIndex: Int, scriptId: String, rawOutput: String, typeCode: String?, status: String?) :
            this(scriptId, rawOutput, slotIndex, typeCode, status)
}
