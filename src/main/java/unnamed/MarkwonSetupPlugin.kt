/*
 * Plugs into Markwon's build steps for configuration, parser, theme and visitor. Each override
 * calls super first, then adds its own setting on top of the defaults.
 */
package unnamed

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.MarkwonTheme
import org.commonmark.node.SoftLineBreak
import org.commonmark.parser.IncludeSourceSpans
import org.commonmark.parser.Parser

/**
 * Markwon 自定义配置插件
 *
 * 功能：
 * - 绑定自定义 LinkResolver
 * - 解析时保留块级源码区间
 * - 统一段落间距
 * - SoftLineBreak 使用自定义访问器
 */
internal class MarkwonSetupPlugin : AbstractMarkwonPlugin() {

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        super.configureConfiguration(builder)
        // Every link in rendered markdown is resolved through ViewConfigDispatcher instead of the
        // default resolver.
        builder.linkResolver(ViewConfigDispatcher(24))
    }

    override fun configureParser(builder: Parser.Builder) {
        super.configureParser(builder)
        // BLOCKS records source spans on block nodes only, not on inline nodes.
        builder.includeSourceSpans(IncludeSourceSpans.BLOCKS)
    }

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        super.configureTheme(builder)
        builder.blockMargin(13.dp)
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        super.configureVisitor(builder)
        // Registering SoftLineBreak here replaces Markwon's default soft line break handling.
        builder.on(SoftLineBreak::class.java, SoftLineBreakVisitor3)
        // The block handler decides the spacing between blocks as they are visited.
        builder.blockHandler(ParagraphSpacingHandler())
    }

}
