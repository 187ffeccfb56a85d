package unnamed

import android.content.Context
import android.graphics.Bitmap
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private class ChatRequestCoroutine2(
    private val channelType: Int,
    private val context: Context,
    private val chatChannel: ShareDialog,
    private val sessionId: String
) {
    suspend fun run(): Pair<String, Bitmap?> {
        // The key is only the sessionId hash, so distinct sessions can share a key.
        val key = sessionId.hashCode().toString()
        // The isActive checks ignore callbacks after cancellation or a repeat callback. An error
        // yields a null bitmap, not an exception.
        val bitmap = suspendCancellableCoroutine<Bitmap?> { cont ->
            MermaidImageRenderer.render(
                context,
                sessionId,
                channelType,
                true,
                onSuccess = { bmp -> if (cont.isActive) cont.resume(bmp) },
                onError = { if (cont.isActive) cont.resume(null) }
            )
        }
        return key to bitmap
    }
}
