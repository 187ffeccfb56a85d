package unnamed

/**
 * Posted by VideoBridge.onNaturalSize with the diagram's own size: it becomes the base size, and
 * the scale shrinks it to fit the largest bitmap (never enlarges), e.g. 4000x1000 with a 2000 px
 * limit gives 0.5. applyScale then resizes the WebView and asks the page to redraw.
 */
class NaturalSizeRunnable(private val job: Long, private val width: Int, private val height: Int) : Runnable {
    override fun run() {
        val renderer = MermaidImageRenderer
        if (job != renderer.jobId || !renderer.busy) return
        renderer.baseWidth = width.coerceAtLeast(1)
        renderer.baseHeight = height.coerceAtLeast(1)
        renderer.retryCount = 0
        val maxWidth = (renderer.defaultWidthLazy.value as Number).toDouble()
        val maxHeight = (renderer.defaultHeightLazy.value as Number).toDouble()
        val scale = minOf(1.0, maxWidth / renderer.baseWidth, maxHeight / renderer.baseHeight)
        renderer.applyScale(job, scale)
    }
}
