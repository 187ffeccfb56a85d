package unnamed

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class SafeCallLambda(
    private val key: String,
    private val context: Context,
    private val payload: String
) : suspend (CoroutineScope) -> File? {
    /**
     * Writes the text [key] as file [payload] into the app's share folder and returns that file,
     * or null if saving throws.
     */
    override suspend fun invoke(scope: CoroutineScope): File? {
        return runCatching {
            val dir = context.getExternalFilesDir("Shared") ?: context.cacheDir
            dir.mkdirs()
            File(dir, payload).apply { writeText(key) }
        }.getOrNull()
    }
}
