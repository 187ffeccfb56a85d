package unnamed

/** Packs a text and two flags into a [Triple]. */
internal class TripleBuilderCoroutine(private val kind: Int) {

    /** Returns the text followed by both flags. */
    suspend fun buildTextFirst(
        text: String,
        selected: Boolean,
        readOnly: Boolean,
    ): Triple<String, Boolean, Boolean> =
        Triple(text, selected, readOnly)

    /** Returns both flags followed by the text. */
    suspend fun buildFlagsFirst(
        selected: Boolean,
        readOnly: Boolean,
        text: String,
    ): Triple<Boolean, Boolean, String> =
        Triple(selected, readOnly, text)
}
