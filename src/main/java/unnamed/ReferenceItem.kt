/*
 * An artifact event carrying the web references for one event id and model, printed as
 * Reference(...).
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.WebReferEntity

data class ReferenceItem(
    val eventId: Long,
    val model: String,
    val refs: List<WebReferEntity>,
) : ArtifactEvent {
    override fun toString(): String = "Reference(eventId=$eventId, model=$model, refs=$refs)"
}
