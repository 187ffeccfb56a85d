/*
 * Supplies Markwon with a link resolver, a compact theme and custom visitor handlers; each
 * override calls super first so these settings are applied after the base plugin's.
 */
package unnamed

import com.solrodor.kmzs.R
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.MarkwonTheme
import org.commonmark.node.SoftLineBreak

/**
 * 集中配置 Markwon：链接解析、主题（列表缩进、分割线、标题字号、链接颜色）与软换行处理。
 */
internal class MarkdownStylePlugin : AbstractMarkwonPlugin() {

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        super.configureConfiguration(builder)
        builder.linkResolver(ViewConfigDispatcher(23))
    }

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        super.configureTheme(builder)
        // Zero heights drop the rule drawn for thematic breaks and under headings.
        builder.thematicBreakHeight(0)
        builder.headingBreakHeight(0)
        // Widths and margins are given in dp and converted to pixels for the builder.
        builder.bulletWidth(DisplayUtils.dpToPx(3))
        builder.blockMargin(DisplayUtils.dpToPx(6))
        builder.blockQuoteWidth(DisplayUtils.dpToPx(2))
        builder.linkColor(ChatUtils.getColor(R.color.color_FF1D59BF))
        // Entries map to H1 through H6, so an H1 is 1.25 times body text while H4 to H6 keep body
        // size.
        builder.headingTextSizeMultipliers(
            floatArrayOf(1.25f, 1.15f, 1.08f, 1.0f, 1.0f, 1.0f),
        )
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        super.configureVisitor(builder)
        // Soft line breaks go to SoftLineBreakVisitor3 instead of Markwon's default handling.
        builder.on(SoftLineBreak::class.java, SoftLineBreakVisitor3)
        builder.blockHandler(SpacingBlockHandler())
    }
}
