package unnamed

/**
 * typeCode and status may be null; every other field is always present.
 */
data class ScriptDelta(
    val index: Int,
    val text: String,
    val slotIndex: Int,
    val scriptId: String,
    val typeCode: String?,
    val status: String?
) : ScriptResult2()
