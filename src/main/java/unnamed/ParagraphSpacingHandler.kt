/*
 * A Markwon block handler that starts each block on a new line. Between two blocks that have a
 * blank source line between them, it adds extra spacing under the block's last line.
 */
package unnamed

import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.spans.LastLineSpacingSpan
import org.commonmark.node.Node

class ParagraphSpacingHandler : MarkwonVisitor.BlockHandler {

    override fun blockStart(visitor: MarkwonVisitor, node: Node) {
        visitor.ensureNewLine()
    }

    override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
        // The last block gets no trailing newline and no spacing.
        if (!visitor.hasNext(node)) {
            return
        }
        visitor.ensureNewLine()

        val lastSourceSpanEnd: Int? = node.sourceSpans?.lastOrNull()?.lineIndex
        val nextNodeStartLine: Int? = node.next?.sourceSpans?.firstOrNull()?.lineIndex
        // 两个节点都有行信息且之间没有空行时，不添加额外间距
        if (lastSourceSpanEnd != null && nextNodeStartLine != null && nextNodeStartLine - lastSourceSpanEnd < 2) {
            return
        }

        // The span covers only the final character, so LastLineSpacingSpan applies to the last
        // line; empty output gets no span.
        val length = visitor.length()
        if (length > 0) {
            visitor.builder().setSpan(
                LastLineSpacingSpan(MarkdownUtils.dp10),
                length - 1,
                length
            )
        }
    }
}
