/*
 * Markwon plugin that customizes each build stage and calls the superclass hook first each time.
 * Links go through ViewConfigDispatcher(22), parsed blocks keep their source spans, theme sizes
 * are given in dp and converted with CoroutineLauncher.dpToPx, soft line breaks go to
 * SoftLineBreakVisitor, and block spacing is handled by SpacingBlockHandler.
 */
package unnamed

import com.solrodor.kmzs.R
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.MarkwonTheme
import org.commonmark.node.SoftLineBreak
import org.commonmark.parser.IncludeSourceSpans
import org.commonmark.parser.Parser

class MarkdownPlugin : AbstractMarkwonPlugin() {

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        super.configureConfiguration(builder)
        builder.linkResolver(ViewConfigDispatcher(22))
    }

    override fun configureParser(builder: Parser.Builder) {
        super.configureParser(builder)
        // BLOCKS records source positions for block nodes only, not for inline nodes.
        builder.includeSourceSpans(IncludeSourceSpans.BLOCKS)
    }

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        super.configureTheme(builder)
        builder.thematicBreakHeight(0) // hr()无效
        builder.headingBreakHeight(0)
        builder.bulletWidth(CoroutineLauncher.dpToPx(4))
        builder.linkColor(ChatUtils.getColor(R.color.color_FFA054FF))
        builder.blockMargin(CoroutineLauncher.dpToPx(10))
        builder.blockQuoteWidth(CoroutineLauncher.dpToPx(2))
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        super.configureVisitor(builder)
        builder.on(SoftLineBreak::class.java, SoftLineBreakVisitor)
        builder.blockHandler(SpacingBlockHandler())
    }
}
