/*
 * Glide transcoder that renders a decoded SVG into a Picture, draws that onto a new ARGB_8888
 * bitmap, and wraps the bitmap in a BitmapResource tied to the pool.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/**
 * Picture->Bitmap, falling back to 96 px where the picture has no width or height
 */
class PictureToBitmapTranscoder constructor(private val bitmapPool: BitmapPool) : ResourceTranscoder<SVG, Bitmap> {

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<Bitmap>? {
        val holder = toTranscode.get()
        val picture: Picture = holder.renderToPicture()
        // takeIf yields null for zero or negative sizes, e.g. width 0 and height 40 give a 96×40
        // bitmap.
        val width: Int = picture.width.takeIf { it > 0 } ?: 96
        val height: Int = picture.height.takeIf { it > 0 } ?: 96
        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawPicture(picture)
        return BitmapResource.obtain(bitmap, bitmapPool)
    }
}
