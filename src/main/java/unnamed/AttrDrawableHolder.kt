/*
 * Reads the theme's list divider drawable once at construction, falling back to white, and keeps
 * it with a width and a type.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

class AttrDrawableHolder(context: Context) {

    var divider: Drawable

    /**
     * Starts at the pixel value PayHelper.dpToPx gives for 1f in this context.
     */
    var dividerWidth: Int = PayHelper.dpToPx(context, 1f)

    var type: Int = 1

    init {
        val array = context.obtainStyledAttributes(ATTRS)
        divider = array.getDrawable(0) ?: ColorDrawable(Color.WHITE)
        // Recycle only after getDrawable, because the TypedArray must not be read once it is
        // recycled.
        array.recycle()
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

}
