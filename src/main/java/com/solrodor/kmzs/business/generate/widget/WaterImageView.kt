/*
 * Draws the image as usual and, when enabled, overlays a faint white bold caption from a string
 * resource in a bundled font at the top-left corner. The paint is built once at construction, and
 * setIsShowWater only flips the flag that onDraw checks.
 */
package com.solrodor.kmzs.business.generate.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solrodor.kmzs.R
import jy.login.DensityUtil
import jy.login.ResourceHelper

class WaterImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val waterText = ResourceHelper.getString(R.string.str_app_ai_create_info)
    private val paint: Paint
    private var showWater = false
    private var textX = 0f

    init {

        val textSize = DensityUtil.dpToPx(9f)
        textX = DensityUtil.dpToPx(5f)
        val typeface = Typeface.createFromAsset(context.assets, "ttf/wdch_font.ttf")
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            this.textSize = textSize
            isFakeBoldText = true
            textAlign = Paint.Align.LEFT
            this.typeface = typeface
            // 77 of 255 leaves the text about 30% opaque.
            alpha = 77
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showWater) {
            val id = canvas.save()
            try {
                // fontMetrics.top is negative, so subtracting it lowers the baseline by the text's
                // top extent and puts the top of the text 5 dp down, matching the left inset.
                val baselineY = textX - paint.fontMetrics.top
                canvas.drawText(waterText, textX, baselineY, paint)
            } finally {
                canvas.restoreToCount(id)
            }
        }
    }

    /**
     * 当前是否显示水印
     * @param isShowWater true -> 显示
     */
    fun setIsShowWater(isShowWater: Boolean) {
        // Nothing here redraws the view, so the change shows on its next draw.
        showWater = isShowWater
    }
}
