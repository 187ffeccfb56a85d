package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CoroutineScope

// Blocks until the transformed bitmap has been loaded at its original size.
internal suspend fun CoroutineScope.loadImageBitmap(holderObj: ImageHolder, imageUrl: String): Bitmap {
    val glideReq = Glide.with(holderObj.glideContext()).b().load(imageUrl).s()
        .apply {
            transform(WatermarkTransformation(dp(14f), dp(10f), 153, 1))
        }
    // SIZE_ORIGINAL keeps the source's pixel dimensions, so a large image gives an equally large
    // bitmap.
    return glideReq.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).I().get()
}
