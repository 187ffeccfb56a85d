package unnamed

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Renders one mermaid diagram to a bitmap for the share image, through MermaidNaturalRenderer. */
object MermaidRenderer {
    /**
     * Suspends until the diagram is drawn; null when it cannot be rendered. The natural width is
     * the bitmap's width, capped at [maxWidth].
     */
    suspend fun render(context: Context, code: String, maxWidth: Int): MermaidShareImage? =
        suspendCancellableCoroutine { cont ->
            MermaidNaturalRenderer.renderSource(
                context,
                code,
                { bitmap -> if (cont.isActive) cont.resume(MermaidShareImage(bitmap, minOf(bitmap.width, maxWidth))) },
                { if (cont.isActive) cont.resume(null) }
            )
        }
}
