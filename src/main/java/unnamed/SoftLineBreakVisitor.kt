package unnamed

import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.spans.LastLineSpacingSpan
import unnamed.MarkdownUtils.dp1_2

import org.commonmark.node.SoftLineBreak

object SoftLineBreakVisitor : MarkwonVisitor.NodeVisitor<SoftLineBreak> {
    override fun visit(visitor: MarkwonVisitor, node: SoftLineBreak) {
        // Soft breaks become real line breaks with extra spacing after the previous line
        visitor.ensureNewLine()
        val length = visitor.length()
        // Skipped on empty output, where the span start would be -1. Otherwise the span covers the
        // last character.
        if (length > 0) {
            visitor.builder().setSpan(
                LastLineSpacingSpan(dp1_2),
                length - 1,
                length)
        }
    }
}
