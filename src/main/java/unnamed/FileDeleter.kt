package unnamed

import java.io.File

class FileDeleter(private val owner: CameraPreviewObserver) {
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
