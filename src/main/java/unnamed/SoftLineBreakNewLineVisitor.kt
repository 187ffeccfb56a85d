/*
 * Renders every Markdown soft line break as a real new line through Markwon.
 */
package unnamed

import io.noties.markwon.MarkwonVisitor
import org.commonmark.node.SoftLineBreak

object SoftLineBreakNewLineVisitor : MarkwonVisitor.NodeVisitor<SoftLineBreak> {
    override fun visit(visitor: MarkwonVisitor, node: SoftLineBreak) {
        visitor.ensureNewLine()
    }
}
