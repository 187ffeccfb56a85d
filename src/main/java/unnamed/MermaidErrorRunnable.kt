package unnamed

/**
 * Posted by VideoBridge.onError: a script error of the page fails the render job that was current
 * when it was posted (a stale job is ignored), and the renderer moves on to the next request.
 */
class MermaidErrorRunnable(private val job: Long, private val message: String) : Runnable {
    override fun run() {
        if (job != MermaidImageRenderer.jobId || !MermaidImageRenderer.busy) return
        MermaidImageRenderer.currentKey?.let { MermaidImageRenderer.notifyErrors(it, message, true) }
        MermaidImageRenderer.finishJob(job)
    }
}
