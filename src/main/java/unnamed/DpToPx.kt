package unnamed

import android.content.res.Resources

private val density: Float
    get() = Resources.getSystem().displayMetrics.density

/** [dp] in whole pixels, rounded. */
fun dpToPx(dp: Int): Int = (dp * density + 0.5f).toInt()

/** [dp] in pixels, unrounded. */
fun dpToPx(dp: Float): Float = dp * density

fun dp2px(dp: Int): Int = dpToPx(dp)

fun dpToPxInt(dp: Int): Int = dpToPx(dp)

fun dp(dp: Int): Int = dpToPx(dp)

fun dp(dp: Float): Float = dp * density

fun dpToPxF(dp: Float): Float = dp * density

fun dpToPxFloat(dp: Float): Float = dp * density

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

val Int.dpToPx: Int
    get() = dpToPx(this)

@JvmName("floatDpToPx")
fun Float.dpToPx(): Float = this * density

@JvmName("floatDpToPxFloat")
fun Float.dpToPxFloat(): Float = this * density

val Float.dpToPxFloat: Float
    get() = this * density

/**
 * dp to pixel conversion under the names some callers use: [dp2px] and [dpToPx] round to whole
 * pixels.
 */
object DisplayUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = unnamed.dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = unnamed.dpToPx(dp)
}

typealias DensityUtils = DisplayUtils

typealias DimensUtils = DisplayUtils

typealias DimenUtils = DisplayUtils

typealias UiUtils = DisplayUtils
