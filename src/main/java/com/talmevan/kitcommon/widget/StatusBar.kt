/*
 * Provides a view that always measures to the status bar height, with width following the parent
 * spec. The height comes from ScreenMetrics.statusBarHeight outside the layout editor, and from
 * status_bar_default_height when that gives 0.
 */
package com.talmevan.kitcommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talmevan.kitcommon.R
import unnamed.ScreenMetrics

class StatusBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    @JvmField
    var statusBarHeight = 0

    init {
        val defaultHeight = context.resources.getDimensionPixelSize(R.dimen.status_bar_default_height)
        if (!isInEditMode) {
            statusBarHeight = ScreenMetrics.statusBarHeight()
        }
        if (statusBarHeight == 0) {
            statusBarHeight = defaultHeight
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureSpec = MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // An exact spec makes getDefaultSize return statusBarHeight, ignoring the parent's height
        // spec.
        val height = getDefaultSize(statusBarHeight, measureSpec)
        setMeasuredDimension(width, height)
    }
}
