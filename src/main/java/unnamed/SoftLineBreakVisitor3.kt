/*
 * Turns a Markdown soft line break into a real newline and sets a LastLineSpacingSpan of
 * MarkdownUtils.dp1_5 on the last character, skipping the span when the output is still empty.
 */
package unnamed

import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.spans.LastLineSpacingSpan
import org.commonmark.node.SoftLineBreak

object SoftLineBreakVisitor3 : MarkwonVisitor.NodeVisitor<SoftLineBreak> {
    override fun visit(visitor: MarkwonVisitor, node: SoftLineBreak) {
        visitor.ensureNewLine()
        val len = visitor.length()
        if (len > 0) {
            visitor.builder().setSpan(LastLineSpacingSpan(MarkdownUtils.dp1_5), len - 1, len)
        }
    }

}
