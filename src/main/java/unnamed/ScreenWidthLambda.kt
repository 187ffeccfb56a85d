/*
 * Returns the screen width in pixels, read from the system-wide Resources, minus 4. INSTANCE is
 * the shared zero-argument instance.
 */
package unnamed

import android.content.res.Resources
import kotlin.jvm.internal.Lambda

class ScreenWidthLambda(arity: Int) : Lambda<Float>(arity), () -> Float {
    override fun invoke(): Float {
        return Resources.getSystem().displayMetrics.widthPixels - 4f
    }

    companion object {
        @JvmField
        val INSTANCE = ScreenWidthLambda(0)
    }
}
