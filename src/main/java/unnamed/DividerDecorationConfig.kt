/*
 * Holds a divider drawable and its sizes. Mode 1 gives a divider 1dp wide and 1 pixel high, themed
 * from GridSpacingDecoration.ATTRS. Any other mode gives one 1 pixel wide and 1dp high, themed
 * from ListDividerDecoration2.ATTRS.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.base.subscribe.SubInitManager

class DividerDecorationConfig (context: Context, val mode: Int){
        internal var drawable: Drawable
        internal var dividerWidth = 0
        internal var dividerHeight = 0

        init {
            when (mode) {
                1 -> {
                    dividerWidth = ReportUtils.dpToPx(1)
                    dividerHeight = 1
                    val a = context.obtainStyledAttributes(GridSpacingDecoration.ATTRS)
                    // If the theme gives no drawable for the first attribute, a white
                    // ColorDrawable is used. The typed array is recycled after reading.
                    drawable =
                        a.getDrawable(0) ?: ColorDrawable(SubInitManager.appContext.getColor(android.R.color.white)) // 使用默认颜色资源
                    a.recycle()
                }

                else -> {
                    dividerWidth = 1
                    dividerHeight = ReportUtils.dpToPx(1)
                    val a = context.obtainStyledAttributes(ListDividerDecoration2.ATTRS)
                    drawable =  a.getDrawable(0)
                        ?: ColorDrawable(SubInitManager.appContext.getColor(android.R.color.white)) // 使用默认颜色资源
                    a.recycle()
                }
            }
        }

        /**
         * For every mode the themed drawable is replaced by a plain ColorDrawable of the given
         * color resource, read through the application context. The sizes stay unchanged.
         */
        fun setDividerColor(colorRes: Int) {
            when (mode) {
                0 ->
                    drawable = ColorDrawable(SubInitManager.appContext.getColor(colorRes))

                else ->
                    drawable = ColorDrawable(SubInitManager.appContext.getColor(colorRes))
            }
        }

}
