/*
 * Glide bitmap transformation that blurs an image with RenderScript's intrinsic blur and then
 * darkens it with a translucent black layer. transform takes a pooled ARGB_8888 bitmap sized to
 * the source, not to the requested output. It blurs the source into that bitmap and paints the
 * scrim over it. The cache key, equals and hashCode come only from the fixed radius and scrim
 * alpha, so Glide treats every instance as the same transformation.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import java.security.MessageDigest
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util

class BlurScrimTransformation : BitmapTransformation() {
    private val radius: kotlin.Float = 20f
    private val scrimAlpha: kotlin.Float = 0.4f
    private val cacheKey = "com.solrodor.kmzs.BlurScrimTransformation.$radius.$scrimAlpha"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey.toByteArray())
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The bitmap is at least 1×1 and otherwise matches the source, because the blurred
        // allocation, which has the source's type, is copied straight into it.
        val output = pool.get(
            Math.max(1, toTransform.width),
            Math.max(1, toTransform.height),
            Bitmap.Config.ARGB_8888
        )
        RenderScript.create(AppContextHolder.appContext).run {
            try {
                val input = Allocation.createFromBitmap(this, toTransform)
                val blurOut = Allocation.createTyped(this, input.type)
                val blurScript = ScriptIntrinsicBlur.create(this, Element.U8_4(this))
                // ScriptIntrinsicBlur accepts radii only up to 25, and coerceIn keeps the value
                // within 1 to 25, so the fixed 20 passes unchanged.
                blurScript.setRadius(radius.coerceIn(1f, 25f))
                blurScript.setInput(input)
                blurScript.forEach(blurOut)
                blurOut.copyTo(output)
                input.destroy()
                blurOut.destroy()
                blurScript.destroy()
            } finally {
                // Releases the RenderScript context even when a step above throws; the allocations
                // and script are destroyed only when every step succeeds.
                destroy()
            }
        }

        if (scrimAlpha > 0f) {
            // 0.4 × 255 = 102.0, truncated to alpha 102 of black and drawn over the blurred
            // pixels.
            Canvas(output).drawColor(Color.argb((scrimAlpha * 255).toInt(), 0, 0, 0))
        }
        return output
    }

    override fun equals(other: Any?): kotlin.Boolean {
        return other is BlurScrimTransformation &&
            radius == other.radius &&
            scrimAlpha == other.scrimAlpha
    }

    override fun hashCode(): Int {
        return Util.hashCode(cacheKey.hashCode())
    }

}
