/*
 * Turns the callback-based Mermaid renderer into a suspend call and pairs the bitmap with a key
 * made from the session id. A render error yields a null bitmap instead of an exception, so a
 * concurrent batch of these tasks can finish even if some renders fail.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class ShareMermaidRenderTask(
    private val channelType: Int,
    private val context: Context,
    private val chatChannel: ShareDialog,
    private val sessionId: String
) : suspend (CoroutineScope) -> Pair<String, Bitmap?> {
    /** The async block form ConcurrentLoadLambda starts it in: renders like [run]. */
    override suspend fun invoke(scope: CoroutineScope): Pair<String, Bitmap?> = run()

    suspend fun run(): Pair<String, Bitmap?> {
        // The key is the hash code of sessionId as text, so two different sessions can produce the
        // same key.
        val key = sessionId.hashCode().toString()
        // The isActive checks mean a continuation that was cancelled or already resumed is never
        // resumed again, so only the first callback counts.
        val bitmap = suspendCancellableCoroutine<Bitmap?> { cont ->
            MermaidImageRenderer.render(
                context,
                sessionId,
                channelType,
                true,
                onSuccess = { bmp, _ -> if (cont.isActive) cont.resume(bmp) },
                onError = { _, _ -> if (cont.isActive) cont.resume(null) }
            )
        }
        return key to bitmap
    }
}
