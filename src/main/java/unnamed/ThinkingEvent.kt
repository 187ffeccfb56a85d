/*
 * Holds one delta of thinking text with its event id and model name; toString labels it Thinking.
 */
package unnamed

/** 深度思考增量事件。 */
data class ThinkingEvent(
    val eventId: Long,
    val model: String,
    val delta: String,
) : ArtifactEvent {

    override fun toString(): String = "Thinking(eventId=$eventId, model=$model, delta=$delta)"
}
