package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope

class FileDeleter(private val owner: CameraPreviewObserver) : suspend (CoroutineScope) -> Result<Boolean?>? {
    /** The form the crop step runs on the IO dispatcher (the second argument is unused). */
    constructor(owner: CameraPreviewObserver, @Suppress("UNUSED_PARAMETER") unused: Any?) : this(owner)

    /** Deletes the original photo once its crop is saved. */
    override suspend fun invoke(scope: CoroutineScope): Result<Boolean?>? = run()

    /**
     * Null without an image URL; exceptions return as a failed Result.
     */
    suspend fun run(): Result<Boolean?>? {
        val url = owner.imageUrl.value ?: return null
        return runCatching {
            val file = File(url)
            // Yields null when the file does not exist.
            file.takeIf { it.exists() }?.delete()
        }
    }
}
