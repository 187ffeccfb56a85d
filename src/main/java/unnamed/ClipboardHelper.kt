package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts text on the system clipboard.
 */
object ClipboardHelper {
    @JvmStatic
    fun copyText(context: Context, text: CharSequence?) {
        setClip(context, ClipData.newPlainText("text", text ?: ""))
    }

    @JvmStatic
    fun copy(context: Context, text: CharSequence?) = copyText(context, text)

    @JvmStatic
    fun copyToClipboard(context: Context, text: CharSequence?) = copyText(context, text)

    /** Copies [html] with [text] as its plain form, for apps that paste only text. */
    @JvmStatic
    fun copyToClipboard(context: Context, html: String, text: String) {
        setClip(context, ClipData.newHtmlText("table", text, html))
    }

    private fun setClip(context: Context, clip: ClipData) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(clip)
    }
}
