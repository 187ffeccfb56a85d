package unnamed

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.JavascriptInterface

/**
 * "MermaidBridge" of the Mermaid detail page: the page reads the diagram source from the screen's
 * intent and hands back the exported image, or an error. Page calls arrive off the main thread;
 * the work is posted to it.
 */
class JsBridge(private val owner: MermaidDetailFragment) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun getSource(): String = DownloadAction(owner, 2).invoke() as String

    @JavascriptInterface
    fun onReady() {
        mainHandler.post { owner.loaded = true }
    }

    /** The exported diagram as a PNG, base64 or a data URL; it is saved to the album. */
    @JavascriptInterface
    fun onExport(image: String) {
        val bitmap = runCatching {
            val bytes = Base64.decode(image.substringAfter("base64,"), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }.getOrNull()
        mainHandler.post {
            if (bitmap != null) MermaidActionLambda(owner, 0).invoke(bitmap) else DownloadAction(owner, 0).invoke()
        }
    }

    @JavascriptInterface
    fun onError(message: String) {
        mainHandler.post { DownloadAction(owner, 0).invoke() }
    }
}
