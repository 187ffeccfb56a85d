/*
 * A Glide transformation that center-crops the source to the output size and draws it as a rounded
 * rectangle over a white background. The scale makes the image cover the target, and a shader
 * paints it inside the rounded rect. The disk cache key, equals and hashCode all depend on radius,
 * so each radius is cached and compared separately.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import java.nio.ByteBuffer
import java.security.MessageDigest
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class RoundedCenterCrop(val radius: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // 计算缩放以填充目标尺寸（CenterCrop 行为）
        val matrix = Matrix()
        val scaleX: Float
        val scaleY: Float
        val dx: Float
        val dy: Float
        // The aspect ratios are compared by cross-multiplying. When the source is relatively
        // wider, height sets the scale and the overflow is split across both sides. For example,
        // 400x200 into 100x100 gives scale 0.5 and a scaled width of 200, so dx is (100-200)*0.5 =
        // -50.
        if (toTransform.width * outHeight > toTransform.height * outWidth) {
            scaleY = outHeight.toFloat() / toTransform.height
            scaleX = scaleY
            dx = (outWidth - toTransform.width * scaleX) * 0.5f
            dy = 0f
        } else {
            scaleX = outWidth.toFloat() / toTransform.width
            scaleY = scaleX
            dx = 0f
            dy = (outHeight - toTransform.height * scaleY) * 0.5f
        }
        matrix.setScale(scaleX, scaleY)
        // Offsets become whole pixels by adding 0.5 and truncating toward zero.
        matrix.postTranslate((dx + 0.5f).toInt().toFloat(), (dy + 0.5f).toInt().toFloat())

        val result = pool[outWidth, outHeight, Bitmap.Config.ARGB_8888]
        result.setHasAlpha(toTransform.hasAlpha())

        // CLAMP extends the edge pixels if the scaled image does not fully reach the rectangle.
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = shader
        val rectF = RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat())

        val canvas = Canvas(result)
        // The white fill stays visible outside the rounded corners.
        canvas.drawColor(Color.WHITE) // 背景白色
        canvas.drawRoundRect(rectF, radius, radius, paint)
        // Detaches the canvas from result before the bitmap is returned.
        canvas.setBitmap(null)

        return result
    }

    /**
     * The key is the fixed id bytes followed by the four bytes of radius, so each radius gets its
     * own disk cache entry.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array())
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCenterCrop && other.radius == radius
    }

    override fun hashCode(): Int {
        // Adds the radius hash to a fixed constant, so equal radii give equal hashes, as equals
        // requires.
        return -1498601562 + 31 * radius.hashCode()
    }

    companion object {
        private const val ID = "com.solrodor.kmzs.business.home.share.CenterCrop"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
        private const val PAINT_FLAGS = Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG

        init {
            Paint(PAINT_FLAGS)
        }
    }
}
