package unnamed

import kotlinx.coroutines.launch

suspend fun WordGenPicPresenter.runFileListUpload(request: List<Any?>) {
    // With no uploader, nothing is uploaded or collected.
    val uploader = uploader ?: return

    val flow = CoroutineLauncher.createFlow(FileUploadFlowBlock(request, uploader, null))

    flow.collect(ImageResultCollector(this, 1))

}

/**
 * The body of the upload flow: uploads [request]'s files with [uploader] and emits each file as its
 * upload returns (with its new status), until all have returned.
 */
internal class FileUploadFlowBlock(
    private val request: List<Any?>,
    private val uploader: ContextBatchRunner,
    private val completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        val done = kotlinx.coroutines.channels.Channel<Any?>(kotlinx.coroutines.channels.Channel.UNLIMITED)
        kotlinx.coroutines.coroutineScope {
            launch {
                try {
                    uploader.runBatch(request.filterNotNull()) { file -> done.trySend(file) }
                } finally {
                    done.close()
                }
            }
            for (file in done) collector.emit(file)
        }
    }
}

/** Each uploaded file of the AI image tab is redrawn on the page ([FileUploadDispatcher]); [kind] names the caller. */
internal class ImageResultCollector(
    private val presenter: WordGenPicPresenter,
    private val kind: Int,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        FileUploadDispatcher(presenter).invoke(value)
    }
}
