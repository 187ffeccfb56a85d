package unnamed

/**
 * Sentence boundaries for the tap-to-select of a reply text (SelectTextHelper). A break is a line
 * or paragraph end, or a position inside structured content (blocked ranges: tables, code blocks,
 * formulas, images), which is never selected as text. A closing position is a sentence-ending
 * mark outside inline code and replacement spans (covered ranges), whose punctuation ends nothing.
 */
class BoundaryChecker(
    val text: CharSequence,
    private val blockedRanges: List<IntRange>,
    private val coveredRanges: List<IntRange>,
) {
    fun isBreakAt(pos: Int): Boolean {
        if (pos < 0 || pos >= text.length) return true
        val c = text[pos]
        if (c == '\n' || c == '\u2029') return true
        return blockedRanges.any { pos in it }
    }

    fun isClosingAt(pos: Int): Boolean {
        if (pos < 0 || pos >= text.length) return false
        if (coveredRanges.any { pos in it }) return false
        return SENTENCE_ENDS.indexOf(text[pos]) >= 0
    }

    private companion object {
        /** Full-width and ASCII sentence-ending marks. */
        const val SENTENCE_ENDS = "。！？；…!?;."
    }
}
