package unnamed

data class ReferenceItem(
    override val eventId: Long,
    val model: String,
    val refs: List<ReferenceEvent.Reference>,
) : ArtifactEvent {
    /**
     * Prints as "Reference", not the class name the generated form would use.
     */
    override fun toString(): String = "Reference(eventId=$eventId, model=$model, refs=$refs)"
}
