package unnamed

import android.content.Context

internal class SafeCallLambda(
    private val key: String,
    private val context: Context,
    private val payload: String
) {
    /**
     * Returns the save result, or null if saving throws.
     */
    suspend operator fun invoke(scope: CoroutineScopeOwner): Any? {
        return runCatching {
            ImageSaver.saveImage(
                activity = context,
                path = key,
                fileName = payload
            )
        }.getOrNull()
    }
}
