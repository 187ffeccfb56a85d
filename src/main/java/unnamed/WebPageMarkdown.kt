package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import android.widget.ScrollView
import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.JLatexMathBlock
import java.util.concurrent.ConcurrentHashMap
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.Code
import org.commonmark.node.CustomBlock
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.Text

/**
 * The lazy parts of the markdown test page: [kind] 1 builds its binding (a scroll view holding
 * one vertical container), kind 0 the Markwon that renders the blocks.
 */
class MarkdownPageLazy(private val page: WebPageObserver, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        val context = page.hostActivity()
        return when (kind) {
            1 -> {
                val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
                val root = ScrollView(context).apply { addView(container) }
                ActivityWebBinding(root, container)
            }
            else -> MarkwonFactory.create(context, ConcurrentHashMap())
        }
    }
}

/** Appends [content] to the page's markdown buffer and parses it off the UI thread. */
class MarkdownParseThread(private val content: String, private val page: WebPageObserver) : Thread() {
    override fun run() {
        page.sb.append(content)
        WebPageObserver.parseMarkdown(page)
    }
}

/** Builds the Markwon of the markdown pages (the chat renderer: latex, tables, images cached in [cache]). */
object MarkwonFactory {
    fun create(context: Context, cache: MutableMap<String, Drawable>): Markwon =
        MarkdownUtils.createChatMarkwon(context, cache)
}

/**
 * Collects the plain text of the nodes it visits into [builder] (text, code, line breaks and
 * latex formulas), so two renderings of a block can be compared by their text.
 */
class PlainTextVisitor(val kind: Int) : AbstractVisitor() {
    val builder = StringBuilder()

    fun text(): String = builder.toString()

    override fun visit(text: Text) {
        builder.append(text.literal)
    }

    override fun visit(code: Code) {
        builder.append(code.literal)
    }

    override fun visit(fencedCodeBlock: FencedCodeBlock) {
        builder.append(fencedCodeBlock.literal)
    }

    override fun visit(indentedCodeBlock: IndentedCodeBlock) {
        builder.append(indentedCodeBlock.literal)
    }

    override fun visit(softLineBreak: SoftLineBreak) {
        builder.append('\n')
    }

    override fun visit(hardLineBreak: HardLineBreak) {
        builder.append('\n')
    }

    override fun visit(customBlock: CustomBlock) {
        if (customBlock is JLatexMathBlock) builder.append(customBlock.latex()) else visitChildren(customBlock)
    }
}

/** The block's text, kept in the node's checksum field. */
var CachedMarkdownNode.text: String
    get() = md5
    set(value) {
        md5 = value
    }

/** Whether the block must be rendered again; new blocks start changed. */
var CachedMarkdownNode.changed: Boolean
    get() = valid
    set(value) {
        valid = value
    }
