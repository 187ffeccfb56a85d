/*
 * Decodes the image file at source.imagePath inside a coroutine body. It first reads only the
 * image's dimensions, then decodes it with a power-of-two sample size so that neither side exceeds
 * 2048 px, and returns the Bitmap, or null, as the body's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.BitmapFactory

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// 协程 Lambda 类
class DecodeSampledBitmap(
val source: CarryTalentCropObserver,
completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
override fun create(
    completion: Any?,
    completion2: Continuation<*>
): Continuation<Unit> {
    return DecodeSampledBitmap(source, completion2 as Continuation<Any?>)
}

override fun invoke(
    p1: CoroutineScope,
    p2: Continuation<Any?>
): Any? {
    return (create(
        completion = p1,
        completion2 = p2 as Continuation<*>
    ) as DecodeSampledBitmap).invokeSuspend(
        result = Result.success(Unit)
    )
}

override fun invokeSuspend(
    result: Result<Any?>
): Any? {
    result.getOrThrow()
    val reqUrl = source.imagePath.value
    val tempId = BitmapFactory.Options()
    tempId.inJustDecodeBounds = true
    // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates no
    // pixels.
    BitmapFactory.decodeFile(reqUrl, tempId)
    val outWidth = tempId.outWidth
    val outHeight = tempId.outHeight
    // Halve the sample size until both sides fit within 2048 px
    var content = 1
    // Example: a 5000 × 3000 image steps through 1, 2 and 4, since 5000 / 2 = 2500 still exceeds
    // 2048 but 5000 / 4 = 1250 does not.
    while (outWidth / content > 2048 || outHeight / content > 2048) {
        content *= 2
    }
    val options = BitmapFactory.Options()
    options.inSampleSize = content
    return BitmapFactory.decodeFile(reqUrl, options)
}
}
