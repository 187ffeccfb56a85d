/*
 * JavaScript bridge for a WebView: page script reads the current source from MermaidImageRenderer
 * and reports errors, readiness and sizes. Each callback captures the renderer's current jobId
 * when it is called and posts a runnable tagged with that job to mainHandler, so the results are
 * handled on that handler's thread.
 */
package unnamed

import android.webkit.JavascriptInterface

class VideoBridge {
    @JavascriptInterface
    fun getSource(): String {
        // A null source is returned to the script as an empty string.
        val source = MermaidImageRenderer.currentSource ?: ""
        return source
    }

    @JavascriptInterface
    fun onError(message: String) {
        val jobId = MermaidImageRenderer.jobId
        MermaidImageRenderer.mainHandler.post(MermaidErrorRunnable(jobId, message))
    }

    @JavascriptInterface
    fun onNaturalSize(width: Int, height: Int) {
        val jobId = MermaidImageRenderer.jobId
        val naturalSize = NaturalSizeRunnable(jobId, width, height)
        MermaidImageRenderer.mainHandler.post(naturalSize)
    }

    @JavascriptInterface
    fun onReady() {
        val jobId = MermaidImageRenderer.jobId
        val renderTimeoutTask =
                RenderTimeoutTask(jobId, 1)
        MermaidImageRenderer.mainHandler.post(renderTimeoutTask)
    }

    @JavascriptInterface
    fun onSizeReady(width: Int, height: Int) {
        val jobId = MermaidImageRenderer.jobId
        MermaidImageRenderer.mainHandler.post(SizeReadyRunnable(width, height, 0, jobId))
    }
}
