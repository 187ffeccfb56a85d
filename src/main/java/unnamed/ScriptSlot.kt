package unnamed

import com.solrodor.kmzs.bean.CarryVideoScriptBlockBean
import java.util.concurrent.atomic.AtomicLong

/**
 * localId comes from a process-wide counter starting at 1; copy() keeps it, and outputBuffer,
 * being outside the constructor, is excluded from equals and copy.
 */
data class ScriptSlot(
    val localId: Long = idCounter.getAndIncrement(),
    var typeCode: String,
    var typeName: String,
    var scriptId: String = "",
    var status: SlotStatus = SlotStatus.IDLE,
    var rawOutput: String = "",
    val blocks: MutableList<CarryVideoScriptBlockBean> = mutableListOf(),
    var edited: Boolean = false,
    var selectedForVideo: Boolean = true,
    var errorMessage: String = ""
) {

    val outputBuffer = StringBuilder()

    /** The slot's id ([localId]). */
    val id: Long get() = localId

    /** The slot's name: the name of its creation type. */
    val name: String get() = typeName

    /** Set when the user asked to regenerate this slot from its "regenerate" link. */
    var regenerating: Boolean = false

    /**
     * Keeps localId, typeCode and typeName, so the slot keeps its identity.
     */
    fun reset() {
        scriptId = ""
        status = SlotStatus.IDLE
        rawOutput = ""
        blocks.clear()
        edited = false
        selectedForVideo = true
        errorMessage = ""
        outputBuffer.clear()
    }

    companion object {
        private val idCounter = AtomicLong(1)
    }
}
