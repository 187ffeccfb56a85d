package unnamed

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.factory.CodeSpanFactory
import org.commonmark.node.Code
import org.commonmark.node.FencedCodeBlock

class MarkwonCodeSpanPlugin : AbstractMarkwonPlugin() {
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(Code::class.java, CodeSpanFactory())
        // Inline code and fenced blocks use separate span factories; only blocks take the
        // rounded 8 dp background.
        builder.setFactory(FencedCodeBlock::class.java, SpanFactory { configuration, _ -> CodeBlockBackgroundSpan(configuration.theme(), dpToPx(8f)) })
    }
}
