package unnamed

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import org.commonmark.node.Code
import org.commonmark.node.FencedCodeBlock

class MarkwonCodeSpanPlugin : AbstractMarkwonPlugin() {
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(Code::class.java, CodeSpanFactory())
        // Inline code and fenced blocks use separate span factories; only blocks take the
        // toPixels(8f) size.
        builder.setFactory(FencedCodeBlock::class.java, FencedCodeBlockSpanFactory(toPixels(8f)))
    }
}
