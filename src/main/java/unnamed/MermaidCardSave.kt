package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * The download button of a Mermaid card in the chat: on the Code tab the source is saved as a
 * text file, otherwise the diagram is rendered and the picture is saved to the album.
 */

/**
 * Writes the card's Mermaid [code] as [fileName] into Downloads and offers to share it; a failed
 * write shows the failure toast.
 */
suspend fun saveMermaidFile(card: MermaidCardView, code: String, context: Context, fileName: String) {
    val uri = withContext(Dispatchers.IO) { copyMermaidToAlbum(code, context, fileName) }
    if (uri == null) {
        ToastUtils2.showResource(R.string.str_down_pic_fail)
    } else {
        AndroidUtils.shareUri(card.context, uri, "text/plain")
    }
}

/** The diagram of the card rendered for saving (kind 7): it goes to the album. */
class MermaidCardAction(private val card: MermaidCardView, private val kind: Int) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        val saved = runCatching {
            MediaStoreHelper.saveBitmap(bitmap, card.context, "mermaid_" + card.code.hashCode())
        }.getOrNull()
        if (saved == null) ToastUtils2.showResource(R.string.str_down_pic_fail)
    }
}

/** The diagram could not be rendered for saving. */
object MermaidRenderFailure : () -> Unit {
    /** The shared instance, under the name its callers use. */
    val INSTANCE: MermaidRenderFailure get() = this

    override fun invoke() {
        ToastUtils2.showResource(R.string.str_down_pic_fail)
    }
}
