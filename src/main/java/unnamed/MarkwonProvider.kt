/*
 * Builds Markwon instances for three markdown setups, chosen by the held integer: 0 for chat, 1
 * for a stack of style, table, markdown and code-span plugins, and any other value for preview.
 * The companion keeps one provider per setup. Every invoke calls a create method again, and
 * nothing here caches the result.
 */
package unnamed

import io.noties.markwon.Markwon
import java.util.concurrent.ConcurrentHashMap

class MarkwonProvider(private val i: Int) : () -> Markwon {

    override fun invoke(): Markwon {
        return when (i) {
            0 -> createPlainMarkwon()
            1 -> createRichMarkwon()
            else -> createExtendedMarkwon()
        }
    }

    fun createPlainMarkwon(): Markwon {
        // Each call passes its own new map.
        return MarkdownUtils.createChatMarkwon(AppGlobalsAccess.getAppContext(), ConcurrentHashMap())
    }

    fun createExtendedMarkwon(): Markwon {
        return MarkdownUtils.createPreviewMarkwon(AppGlobalsAccess.getAppContext(), ConcurrentHashMap())
    }

    fun createRichMarkwon(): Markwon {
        val context = AppGlobalsAccess.getAppContext()
        val builder = Markwon.builder(context)
        return builder.usePlugin(MarkdownStylePlugin())
            .usePlugin(MarkdownUtils.createTablePlugin(context))
            .usePlugin(MarkdownPlugin())
            .usePlugin(MarkwonCodeSpanPlugin())
            .build()
    }

    companion object {
        val plainMarkwon = MarkwonProvider(0)
        val richMarkwon = MarkwonProvider(1)
        val extendedMarkwon = MarkwonProvider(2)
    }
}
