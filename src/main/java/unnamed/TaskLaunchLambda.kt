/*
 * Launches SegmentTaskLambda for the segments in the producer scope, then suspends in awaitClose
 * with a close action that holds that job.
 */
package unnamed

/**
 * 启动分段任务，并在生产者关闭前保持挂起
 */
class TaskLaunchLambda(
    val segments: List<*>,
    val engine: SpeechTtsEngine
) : suspend (ProducerScope) -> Unit {
    override suspend fun invoke(scope: ProducerScope) {
        val job = CommonUtils.launch(scope, null, null, SegmentTaskLambda(segments, scope, engine, null), 3)
        val closeAction = ProducerCloseAction(4, job)
        ProducerUtils.awaitClose(scope, closeAction)
    }
}
