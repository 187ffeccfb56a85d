package unnamed

import android.content.res.Resources

/**
 * This many dp in whole pixels, rounded, from the system display metrics.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
