/*
 * A Markwon block handler that starts a new line at each block except thematic breaks. After a
 * block that has a following sibling, it adds a last-line spacing span of MarkdownUtils.dp10,
 * unless the source lines show the next block starts right on the next line.
 */
package unnamed

import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.spans.LastLineSpacingSpan
import org.commonmark.node.Node
import org.commonmark.node.ThematicBreak

/**
 * 自定义 Markwon BlockHandler：块级元素与下一块之间在源文本中有空行（或行号未知）时，为其末行添加行间距。
 */
class SpacingBlockHandler : MarkwonVisitor.BlockHandler {

    override fun blockStart(visitor: MarkwonVisitor, node: Node) {
        if (node is ThematicBreak) return
        visitor.ensureNewLine()
    }

    override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
        if (node is ThematicBreak) return
        if (!visitor.hasNext(node)) return
        visitor.ensureNewLine()

        val blockEndLine = node.sourceSpans?.lastOrNull()?.lineIndex

        val nextBlockStartLine = node.next?.sourceSpans?.firstOrNull()?.lineIndex
        // For example, an end line of 3 and a next start of 4 differ by 1, so no span is added; a
        // next start of 5, or missing line info, adds it.
        val noBlankLine = blockEndLine != null && nextBlockStartLine != null &&
            nextBlockStartLine - blockEndLine < 2
        if (noBlankLine) return

        val endLen = visitor.length()
        // The span covers only the last character, and it is skipped when nothing has been
        // rendered yet.
        if (endLen > 0) {
            visitor.builder().setSpan(
                LastLineSpacingSpan(MarkdownUtils.dp10),
                endLen - 1,
                endLen
            )
        }
    }
}
