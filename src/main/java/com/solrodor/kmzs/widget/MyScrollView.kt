/*
 * A NestedScrollView that measures its child from the parent's width and height specs through
 * getChildMeasureSpec, after taking off padding, margins and the space already used. The child's
 * height follows its layout params against the parent height, as in an ordinary ViewGroup, instead
 * of being measured without limit.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView

class MyScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // A null child is not measured at all.
        if (child != null) {
            // Precondition: the child's layout params must be MarginLayoutParams, or this cast
            // throws.
            val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
            val childMatchParentWidthMeasureSpec = getChildMeasureSpec(
                parentWidthMeasureSpec, paddingLeft + paddingRight +
                        layoutParams.leftMargin + layoutParams.rightMargin + widthUsed,
                layoutParams.width
            )
            // Height is derived the same way as width, so match_parent resolves against the
            // available height.
            val childHeightMeasureSpec: Int = getChildMeasureSpec(
                parentHeightMeasureSpec, paddingTop + paddingBottom +
                        layoutParams.topMargin + layoutParams.bottomMargin + heightUsed,
                layoutParams.height
            )
            child.measure(
                childMatchParentWidthMeasureSpec,
                childHeightMeasureSpec
            )
        }
    }

}
