package unnamed

import android.webkit.JavascriptInterface

/**
 * "MermaidBridge" of the page MermaidNaturalRenderer renders in: the page reads the queued
 * source and reports its natural size, readiness or an error. Each call carries the renderer's
 * generation at the time, so a report from an older page is ignored on the main thread.
 */
class MermaidNaturalBridge {
    @Volatile
    private var pageGeneration = MermaidNaturalRenderer.generation

    @JavascriptInterface
    fun getSource(): String {
        pageGeneration = MermaidNaturalRenderer.generation
        return MermaidNaturalRenderer.current?.source ?: ""
    }

    @JavascriptInterface
    fun onError(message: String) {
        val gen = pageGeneration
        MermaidNaturalRenderer.mainHandler.post(RenderTimeoutTask(gen, 3))
    }

    @JavascriptInterface
    fun onNaturalSize(width: Int, height: Int) {
        val gen = pageGeneration
        MermaidNaturalRenderer.mainHandler.post(ImageResizeTask(width, height, 1, gen))
    }

    @JavascriptInterface
    fun onReady() {
        val gen = pageGeneration
        MermaidNaturalRenderer.mainHandler.post(RenderTimeoutTask(gen, 4))
    }
}
