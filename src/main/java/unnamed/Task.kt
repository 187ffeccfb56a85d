package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/**
 * List item for one task; without explicit values it has empty stream text and no artifact.
 */
data class Task(
    override val content: PptDraftState,
    val task: PptTaskEntity,
    val streamText: String = "",
    val hasArtifact: Boolean = false,
) : PptListItem()
