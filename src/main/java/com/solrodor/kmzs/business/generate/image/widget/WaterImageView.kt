/*
 * An image view that can draw a faint caption over its top-right corner after the image itself.
 * showWater turns the caption on or off. setIsShowWater does not request a redraw, so a change
 * shows at the next draw.
 */
package com.solrodor.kmzs.business.generate.image.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solrodor.kmzs.R
import unnamed.ChatUtils
import unnamed.CoroutineLauncher

@SuppressLint("ViewConstructor")
class WaterImageView constructor(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    private val paint: Paint
    private val waterText: String = ChatUtils.getString3(R.string.str_app_ai_create_info)
    var showWater = false
    val MARGIN: Float

    init {
        val waterTextSize = CoroutineLauncher.dpToPx(9.0f)
        MARGIN = CoroutineLauncher.dpToPx(5.0f)
        // The typeface is loaded from the app assets each time a view is built.
        val bf = Typeface.createFromAsset(context.assets, "ttf/wdch_font.ttf")
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.apply {
            color = Color.WHITE
            textSize = waterTextSize
            isFakeBoldText = true
            textAlign = Paint.Align.RIGHT
            typeface = bf
            // An alpha of 77 out of 255 is about 30% opacity.
            alpha = 77
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showWater) {
            // The canvas state is restored in finally, so it comes back even if drawing throws.
            val saveCount = canvas.save()
            try {
                val metrics: Paint.FontMetrics = paint.fontMetrics
                // With right-aligned text, x is where the text ends, so x minus MARGIN keeps the
                // text MARGIN from the right edge.
                val x: Float = (canvas.width ).toFloat()
                // metrics.top is negative, so the baseline goes below the top by MARGIN plus the
                // text's ascent. For example, a top of -10 with a MARGIN of 5 gives a baseline at
                // 15.
                val y: Float = (MARGIN - metrics.top)
                canvas.drawText(waterText, x - MARGIN, y, paint)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }

    fun setIsShowWater(isShowWater: Boolean) {
        this.showWater = isShowWater
    }


}
