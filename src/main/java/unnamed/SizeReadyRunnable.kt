package unnamed

/**
 * Posted by VideoBridge.onSizeReady with the size the page laid the scaled diagram out at: that
 * size (at least 1 px) becomes the bitmap size of the current job. kind is 0 for the image
 * renderer; a stale job is ignored.
 */
class SizeReadyRunnable(
    private val width: Int,
    private val height: Int,
    private val kind: Int,
    private val job: Long,
) : Runnable {
    override fun run() {
        if (kind != 0 || job != MermaidImageRenderer.jobId || !MermaidImageRenderer.busy) return
        MermaidImageRenderer.targetWidth = width.coerceAtLeast(1)
        MermaidImageRenderer.targetHeight = height.coerceAtLeast(1)
    }
}
