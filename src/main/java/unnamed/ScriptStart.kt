/*
 * A ScriptResult2 case with a script id, slot index, and optional type code and status.
 */
package unnamed

internal data class ScriptStart(
    val scriptId: String,
    val slotIndex: Int,
    val typeCode: String?,
    val status: String?,
) : ScriptResult2()
