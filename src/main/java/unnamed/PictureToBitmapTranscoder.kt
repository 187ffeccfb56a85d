package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture

/**
 * Picture->Bitmap, falling back to 96 px where the picture has no width or height
 */
class PictureToBitmapTranscoder constructor(private val bitmapPool: ud) : rt0 {

    override fun m(toTranscode: gt0, options: zj0): gt0 {
        val holder = toTranscode.get() as Zu0
        val picture: Picture = holder.e(null)
        // Zero or negative sides fall back to 96 independently: a 0x200 picture becomes a 96x200
        // bitmap.
        val width: Int = picture.width.takeIf { it > 0 } ?: 96
        val height: Int = picture.height.takeIf { it > 0 } ?: 96
        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawPicture(picture)
        return vd.b(bitmap, bitmapPool)
    }
}
