/*
 * Glide transformation that fits the image into the requested size and draws a white,
 * semi-transparent text watermark in the top-right corner, using a font loaded from assets. The
 * disk cache key, equals and hashCode all come from the watermark text alone. Instances that
 * differ only in text size, margin or alpha therefore count as the same transformation in the
 * cache.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * The default alpha of 77 out of 255 is about 30% opacity; size and margin are dp converted to
 * pixels.
 */
class WatermarkTransformation(
    private val textSize: Float = CoroutineLauncher.dp2px(12f), // 文本大小
    private val textMargin: Float = CoroutineLauncher.dp2px(8f), // 文本边距
    private val alpha: Int = 77 // 透明度 (0-255)
) : BitmapTransformation() {

    // 水印文本
    private val watermarkText = ChatUtils.getString3(R.string.str_app_ai_create_info)
    /**
     * alignLeft is always false, so the text is right-aligned and its x position is the text's
     * right edge.
     */
    private val alignLeft = false
    // 缓存 Key，用于区分不同的转换操作
    private val cacheKey: String = "com.example.app.WatermarkTransformation." + watermarkText
    private val cacheKeyBytes: ByteArray = cacheKey.toByteArray(Charset.forName("UTF-8"))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The typeface is loaded from assets again on every transform call.
        val typeface = Typeface.createFromAsset(AppGlobalsAccess.getAppContext().getAssets(),"ttf/wdch_font.ttf");
        LogHelper.e("WatermarkTransformation", "outW:${outWidth},outH:$outHeight,toTransform:${toTransform.width}" + "-" + "${toTransform.height}");
        // 按输出尺寸处理原图
        val result = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        LogHelper.e("WatermarkTransformation", "result:${result.width}" + "-" + "${result.height}");

        // 从缓存池中获取 Bitmap 用于绘制水印
        val finalBitmap = pool.get(
            result.width,
            result.height,
            result.config
        )

        // The pooled bitmap has the same size and config as result, so drawing result at the
        // origin fills it.
        val canvas = Canvas(finalBitmap)
        // 将处理好的图片画到底部
        canvas.drawBitmap(result, 0f, 0f, null)

        // --- 开始绘制水印文字 ---
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = this@WatermarkTransformation.textSize
            isFakeBoldText = true
            textAlign = if (alignLeft) Paint.Align.LEFT else Paint.Align.RIGHT
            setTypeface(typeface)
            // 核心：设置透明度
            alpha = this@WatermarkTransformation.alpha
        }

        // 计算文字的坐标
        val fontMetrics = paint.fontMetrics
        // Measured from the right edge: width 1080 with a 24px margin puts the text's right edge
        // at 1056.
        val textX = if (alignLeft) textMargin else result.width - textMargin
        // fontMetrics.top is negative, so subtracting it moves the baseline down until the text's
        // top sits a margin below the edge. Example: margin 24 and top -30 give a baseline of 54.
        // Both branches use top.
        val textY = textMargin - (if (alignLeft) fontMetrics.top else fontMetrics.top)

        LogHelper.e("WatermarkTransformation", "textX:${textX} , textY:${textY}");
        // 绘制文字
        canvas.drawText(watermarkText, textX, textY, paint)

        return finalBitmap
    }

    // 重写 equals 和 hashCode，保证缓存生效
    override fun equals(other: Any?): Boolean {
        // Only the watermark text is compared.
        if (other is WatermarkTransformation) {
            return watermarkText == other.watermarkText
        }
        return false
    }

    override fun hashCode(): Int {
        // The hash comes from cacheKey, which is built from the same text, so it agrees with
        // equals.
        return Util.hashCode(cacheKey.hashCode())
    }
}
