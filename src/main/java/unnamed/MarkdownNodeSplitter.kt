package unnamed

import android.graphics.drawable.Drawable
import android.text.SpannableString
import com.solrodor.kmzs.bean.NodeViewEntity
import io.noties.markwon.ext.latex.DollarInlineParser
import io.noties.markwon.ext.latex.MathBlockParser
import kotlinx.coroutines.coroutineScope
import org.commonmark.ext.gfm.tables.TablesExtension
import io.noties.markwon.ext.latex.JLatexMathBlock
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.Document
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.LinkReferenceDefinition
import org.commonmark.node.Node
import org.commonmark.parser.IncludeSourceSpans
import org.commonmark.parser.Parser
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/**
 * Splits an answer's markdown into its top-level blocks (paragraphs, lists, tables, code, formula
 * blocks…), one [NodeViewEntity] each, and renders them in parallel. A block whose text is the
 * same as the block at the same place in the previous split keeps its rendering, so a streaming
 * answer only re-renders the blocks that changed.
 */
class MarkdownNodeSplitter {

    /** LaTeX drawables rendered for the chat look, keyed by formula; kept across splits. */
    val plainParserCache: MutableMap<String, Drawable> = ConcurrentHashMap()

    /** LaTeX drawables rendered for the preview look. */
    val latexParserCache: MutableMap<String, Drawable> = ConcurrentHashMap()

    /**
     * Splits [markdown] and renders its blocks; [update] selects the preview look. [nodeViews]
     * holds the previous split's entities and is refilled with the new ones, which are also
     * returned. Null or blank markdown gives no blocks.
     */
    suspend fun splitMarkdown(markdown: String?, nodeViews: MutableList<*>?, update: Boolean): List<NodeViewEntity> {
        val oldNodes = nodeViews?.filterIsInstance<NodeViewEntity>().orEmpty()
        val newNodes = ArrayList<NodeViewEntity>()
        if (!markdown.isNullOrBlank()) {
            val lines = markdown.split('\n')
            var node: Node? = parser.parse(markdown).firstChild
            while (node != null) {
                val next = node.next
                // Link reference definitions show nothing, and Markwon's visitor (built on the
                // older commonmark) has no visit method for them.
                if (node is LinkReferenceDefinition) {
                    node = next
                    continue
                }
                val data = sourceText(node, lines)
                // Text blocks stand in their own Document (the text selection handles only those); tables, code and formula blocks stand bare.
                val block = if (node is TableBlock || node is FencedCodeBlock || node is JLatexMathBlock) node else Document().apply { appendChild(node) }
                newNodes.add(NodeViewEntity(block, SpannableString(data), true, data, md5(data)))
                node = next
            }
            // One coroutine per block; all finish before the lists are handed back.
            coroutineScope {
                ListLaunchLambda(newNodes, oldNodes, update, this@MarkdownNodeSplitter).invoke(this)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (nodeViews as MutableList<Any?>?)?.let {
            it.clear()
            it.addAll(newNodes)
        }
        return newNodes
    }

    /** The markdown a block was parsed from, line by line. */
    private fun sourceText(node: Node, lines: List<String>): String {
        val spans = node.sourceSpans
        if (spans.isNullOrEmpty()) return ""
        return spans.joinToString("\n") { span ->
            val line = lines.getOrElse(span.lineIndex) { "" }
            val start = span.columnIndex.coerceIn(0, line.length)
            line.substring(start, (start + span.length).coerceAtMost(line.length))
        }
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        /** Parses the blocks the chat renderers know: tables, formula blocks and inline formulas. */
        private val parser: Parser = Parser.builder()
            .extensions(listOf(TablesExtension.create()))
            .customBlockParserFactory(MathBlockParser.Factory())
            .customInlineContentParserFactory(DollarInlineParser.Factory())
            .includeSourceSpans(IncludeSourceSpans.BLOCKS)
            .build()
    }
}
