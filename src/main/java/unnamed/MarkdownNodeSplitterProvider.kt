/*
 * Function object that builds a new MarkdownNodeSplitter on every call.
 */
package unnamed

object MarkdownNodeSplitterProvider : () -> MarkdownNodeSplitter {
    override fun invoke(): MarkdownNodeSplitter {
        return MarkdownNodeSplitter()
    }
}
