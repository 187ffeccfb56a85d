/*
 * Holds mutable settings that build passes to a new ListDividerDecoration. The init block reads
 * the first attribute of GridSpacingDecoration.ATTRS as the default background.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

// Settings for a ListDividerDecoration; the default background comes from the theme, else white
class ThemedDrawableBuilder(context: Context) {
    var shapeType = 1
    var backgroundDrawable: Drawable
    var cornerRadius = dpToPx(1)
    var strokeWidth = 0
    var strokeColor = 0

    fun build(): ListDividerDecoration {
        return ListDividerDecoration(this)
    }

    fun setBackgroundColor(color: Int) {
        // The color goes through the same getColor used for android.R.color.white in init.
        backgroundDrawable = ColorDrawable(getColor(color))
    }

    init {
        val styledAttributes = context.obtainStyledAttributes(GridSpacingDecoration.ATTRS)
        backgroundDrawable = styledAttributes.getDrawable(0) ?: ColorDrawable(getColor(android.R.color.white))
        // The styled attributes are recycled once the drawable has been read.
        styledAttributes.recycle()
    }
}
