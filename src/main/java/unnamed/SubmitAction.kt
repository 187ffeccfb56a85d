package unnamed

/**
 * Resubmitting the same prompt with the same refers gives an equal event.
 */
internal data class SubmitAction(
    val prompt: String,
    val refers: List<ScriptLine2>
) : PptEvent {
    // Creation time; not part of equality
    val time: Long = System.currentTimeMillis()
}
