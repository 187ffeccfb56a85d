/*
 * A NestedScrollView whose height never exceeds maxHeight while maxHeight is positive. onMeasure
 * rewrites the height spec before handing it to NestedScrollView, so the scroll view can still be
 * shorter than the limit when its content is short.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import kotlin.jvm.JvmOverloads

open class MaxHeightNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    var maxHeight: Int = 0
        set(value) {
            // Skips an unchanged value so no layout pass is requested for nothing.
            if (field == value) return
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Zero or negative disables the limit entirely.
        if (maxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        val specSize = MeasureSpec.getSize(heightMeasureSpec)
        // e.g. maxHeight 400: AT_MOST 600 becomes AT_MOST 400; EXACTLY 300 stays EXACTLY 300;
        // EXACTLY 600 becomes AT_MOST 400 so content can stay shorter; UNSPECIFIED becomes AT_MOST
        // 400.
        val (measureHeight, measureMode) = when (specMode) {
            MeasureSpec.AT_MOST -> minOf(specSize, maxHeight) to MeasureSpec.AT_MOST
            MeasureSpec.EXACTLY -> when {
                specSize <= maxHeight -> specSize to MeasureSpec.EXACTLY
                else -> maxHeight to MeasureSpec.AT_MOST
            }
            else -> maxHeight to MeasureSpec.AT_MOST
        }
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, measureMode)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
