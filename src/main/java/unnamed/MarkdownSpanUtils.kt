/*
 * Locates structured content in rendered Markdown, such as tables, code blocks, LaTeX and images,
 * so callers can tell whether a stretch of text holds real visible characters. analyze returns
 * merged blocked ranges plus the positions of NBSP padding around inline code. uncoveredRanges
 * subtracts the blocked ranges from a window, and hasVisibleText scans only what remains.
 * uncoveredRanges relies on the blocked list being sorted and merged, as analyze returns it.
 */
package unnamed

import android.text.Spanned
import io.noties.markwon.core.spans.CodeBlockSpan
import io.noties.markwon.core.spans.CodeSpan
import io.noties.markwon.ext.latex.JLatexAsyncDrawableSpan
import io.noties.markwon.ext.tables.TableRowSpan
import io.noties.markwon.ext.tables.TableSpan
import io.noties.markwon.image.AsyncDrawableSpan

/**
 * Markdown 渲染结果里的表格、代码块、公式、媒体等结构化视觉内容的检测工具。
 */
object MarkdownSpanUtils {

    /** 匹配连续 3 个及以上换行的正则。 */
    val blankLinePattern = Regex("\n{3,}")

    /**
     * 分析文本的覆盖范围。
     *
     * blockedRanges：表格、表格行、CodeBlockBackgroundSpan、代码块、JLatex 公式、图片等结构化视觉内容区间，升序且已合并相邻或重叠的区间。
     *
     * positions：行内代码 span 首尾处的 NBSP（\u00A0）位置。
     */
    fun analyze(text: Spanned): AnalysisResult {
        val len = text.length
        // Fetches spans of every type and then filters them. JLatexAsyncDrawableSpan counts only
        // when its class matches exactly, so subclasses are excluded.
        val structuredSpans = text.getSpans(0, len, Any::class.java).filter { span ->
            when (span) {
                is TableSpan, is TableRowSpan -> true
                is CodeBlockBackgroundSpan, is CodeBlockSpan -> true
                is JLatexAsyncDrawableSpan -> span::class.java == JLatexAsyncDrawableSpan::class.java
                is AsyncDrawableSpan -> true
                else -> false
            }
        }
        val rawRanges = structuredSpans.mapNotNull { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // Drops spans with a negative start or an empty extent. start until end turns the
            // half-open span into an inclusive IntRange.
            if (start in 0..<end) {
                start until end
            } else {
                null
            }
        }
        val sortedRanges = if (rawRanges.isEmpty()) {
            emptyList()
        } else {
            val sorted = rawRanges.sortedBy { it.first }
            mutableListOf(sorted.first()).also { ranges ->
                sorted.drop(1).forEach {
                    val last = ranges.last()
                    // Adjacent ranges merge as well as overlapping ones: 0..4 and 5..9 become
                    // 0..9, while 0..4 and 6..9 stay apart.
                    if (it.first <= last.last + 1) {
                        ranges[ranges.lastIndex] = (last.first..maxOf(last.last, it.last))
                    } else {
                        ranges.add(it)
                    }
                }
            }
        }
        val positions = hashSetOf<Int>()
        for (span in text.getSpans(0, text.length, CodeSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // An NBSP at either end of an inline code span is recorded, so hasVisibleText treats
            // that padding as invisible.
            if (start < 0 || end <= start) continue
            if (text[start] == '\u00A0') positions.add(start)
            if (text[end - 1] == '\u00A0') positions.add(end - 1)
        }
        return AnalysisResult(sortedRanges, positions)
    }

    /** [from, to) 内未被 blockedRanges 覆盖的连续子区间。 */
    fun uncoveredRanges(from: Int, to: Int, blockedRanges: List<IntRange>): List<IntRange> {
        // Walks the sorted ranges with a cursor. For example, from 0 to 10 with [2..3, 6..12]
        // gives [0..1, 4..5], and the walk returns early once the cursor reaches to.
        if (from >= to) return emptyList()
        val result = mutableListOf<IntRange>()
        var cursor = from
        for (range in blockedRanges) {
            // Ranges ending before the cursor are already passed, and ranges starting at or after
            // to end the scan.
            if (range.last < cursor) continue
            if (range.first >= to) break
            if (range.first > cursor) result.add(cursor until range.first)
            cursor = maxOf(cursor, range.last + 1)
            if (cursor >= to) return result
        }
        if (cursor < to) result.add(cursor until to)
        return result
    }

    /**
     * 区间内是否存在可见文字：跳过空白字符、覆盖区间以及记录下的 NBSP 位置。
     */
    fun hasVisibleText(text: CharSequence, start: Int, end: Int, analysisResult: AnalysisResult): Boolean =
        uncoveredRanges(start, end, analysisResult.blockedRanges).any { range ->
            range.any { i -> !text[i].isWhitespace() && i !in analysisResult.positions }
        }

    /** 位置是否落在任一覆盖区间内。 */
    fun isBlocked(index: Int, blockedRanges: List<IntRange>): Boolean = blockedRanges.any { index in it }
}
