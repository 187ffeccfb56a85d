package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

/**
 * Processes a file and then emits its event.
 */
class FileProcessCoroutine(
    private val forceRefresh: Boolean,
    private val bean: HomeFileBean,
    private val processor: SessionManagerAgent,
) {

    /**
     * The file event is emitted only after the upload returns. If the upload throws, no event is
     * emitted.
     */
    suspend fun run() {
        ImageUploader.uploadImage(
            forceRefresh,
            bean,
        )
        processor.emitFileEvent(bean)
    }
}
