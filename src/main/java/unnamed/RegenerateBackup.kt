/*
 * Snapshot of one script's raw output, blocks and edit and selection flags, keyed by local and
 * script id.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoScriptBlockBean

internal data class RegenerateBackup(
    val localId: Long,
    val scriptId: String,
    val rawOutput: String,
    val blocks: List<CarryVideoScriptBlockBean>,
    val edited: Boolean,
    val selectedForVideo: Boolean,
)
