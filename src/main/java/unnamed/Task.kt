package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/**
 * List item for one render task; without explicit values it has empty stream text and no artifact.
 */
data class PptTaskItem(
    override val content: PptDraftState,
    val task: PptTaskEntity,
    val streamText: String = "",
    val hasArtifact: Boolean = false,
) : PptListItem()
