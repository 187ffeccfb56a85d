/*
 * Immutable script result. The second constructor takes `slotIndex` before `text` and swaps them
 * into the primary order.
 */
package unnamed

data class ScriptDelta(
    val index: Int,
    val text: String,
    val slotIndex: Int,
    val scriptId: String,
    val typeCode: String?,
    val status: String?
) : ScriptResult2() {
    constructor(index: Int, slotIndex: Int, text: String, scriptId: String, typeCode: String?, status: String?) :
            this(index, text, slotIndex, scriptId, typeCode, status)
}
