/*
 * Same as MarkdownNodeSplitterProvider: each invoke builds a fresh MarkdownNodeSplitter.
 */
package unnamed

object MarkdownNodeSplitterProviderAlt : () -> MarkdownNodeSplitter {
    override fun invoke(): MarkdownNodeSplitter {
        return MarkdownNodeSplitter()
    }
}
