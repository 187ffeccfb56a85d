package unnamed

/**
 * What MarkdownSpanUtils.analyze found in a rendered text: the sorted, merged ranges covered by
 * structured visual content (tables, code blocks, formulas, images) and the NBSP positions at the
 * edges of inline code spans.
 */
class AnalysisResult(
    val blockedRanges: List<IntRange>,
    val positions: Set<Int>
)
