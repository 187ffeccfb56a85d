/*
 * Returns the system display width in pixels minus 4, so 1080 gives 1076f, and WIDTH_GETTER is one
 * shared instance.
 */
package unnamed

import android.content.res.Resources

class ScreenWidthGetter : Function0<Float> {

    override fun invoke(): Float {
        return Resources.getSystem().displayMetrics.widthPixels.toFloat() - 4f
    }

    companion object {
        val WIDTH_GETTER = ScreenWidthGetter()
    }
}
