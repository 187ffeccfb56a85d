/*
 * Animates a centered row of rounded bars on a white background in one of three modes.
 * onSizeChanged builds one WaveBar for each bar that fits the width, each with a height ratio and
 * a period. setVolumeLevel picks mode 1, where bars bounce between 10 and a height scaled by
 * volume, or mode 3, where a fixed height pattern scrolls across the row. Mode 2, the starting
 * mode, draws the bars unchanged. getSleepTime and drawBars override RenderView members.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.BounceInterpolator
import java.util.Random
import unnamed.CoroutineLauncher
import unnamed.WaveBar

class VoiceWaveView(context: Context, attrs: AttributeSet?) :
    RenderView(context, attrs) {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2874FF")
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 10f
    }
    private val bars = ArrayList<WaveBar>()
    private val barWidth = CoroutineLauncher.dpToPx(2)
    private val barSpacing = CoroutineLauncher.dpToPx(4)
    private var mode = 2
    private var scrollIndex = 0
    private val animPeriod = 400
    private val interpolator = BounceInterpolator()
    var ratios = floatArrayOf(0.2f, 0.4f, 0.6f, 0.8f, 0.6f, 0.4f)
    /**
     * Seven heights rising to a peak of maxBarHeight / 2 + 20 and falling back, used as the moving
     * bump in mode 3.
     */
    private val heightPattern = intArrayOf(
        maxBarHeight / 2 + 5,
        maxBarHeight / 2 + 10,
        maxBarHeight / 2 + 15,
        maxBarHeight / 2 + 20,
        maxBarHeight / 2 + 15,
        maxBarHeight / 2 + 10,
        maxBarHeight / 2 + 5
    )

    override fun drawBackground(canvas: Canvas) {
        canvas.drawColor(Color.WHITE)
    }

    override fun getSleepTime(): Long {
        // Mode 1 uses RenderView's frame delay; the other modes redraw every 50 ms.
        return if (mode == 1) {
            super.getSleepTime()
        } else {
            50L
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bars.clear()
        // Each bar takes one gap plus its width, with one extra gap left over; w = 200, spacing 8
        // and width 4 give 192 / 12 = 16 bars.
        val numBars = (w - barSpacing) / (barSpacing + barWidth)

        val random = Random()
        for (i in 0..<numBars) {
            val ratio = ratios[i % 6]
            val barHeight = (maxBarHeight * ratio).toInt()
            val rect = RectF(
                -barWidth / 2.0f,
                -barHeight / 2.0f,
                barWidth / 2.0f,
                barHeight / 2.0f
            )
            val bar = WaveBar()
            bar.forward = true
            bar.ratio = 1.0f
            bar.progress = 0f
            bar.period = 0
            bar.maxHeight = barHeight
            bar.rect = rect
            bar.height = random.nextInt(barHeight)
            bar.ratio = ratio
            // A lower ratio gives a longer period: 0.2 gives 2000 and 0.8 gives 500.
            bar.period = (1.0f / ratio * animPeriod).toInt()
            bars.add(bar)
        }
        // Every bar starts at half of maxBarHeight, whatever height the first loop gave it.
        for (bar in bars) {
            bar.height = maxBarHeight / 2
            bar.rect.top = -bar.height / 2f
            bar.rect.bottom = bar.height / 2f
        }
    }

    override fun drawBars(canvas: Canvas) {
        if (mode == 3) {
            for (i in bars.indices) {
                val bar = bars[i]
                // Bar i takes pattern entry i - scrollIndex. Lowering scrollIndex each frame moves
                // the bump one bar left, and once it has fully left the row, at -7, it restarts at
                // the last bar.
                val currIndex = i - scrollIndex
                bar.height =
                    if (currIndex < 0 || currIndex >= heightPattern.size) maxBarHeight / 2
                    else heightPattern[currIndex]

                bar.rect.top = -bar.height / 2f
                bar.rect.bottom = bar.height / 2f
            }
            scrollIndex--
            if (scrollIndex == -heightPattern.size) {
                scrollIndex = bars.size - 1
            }
        } else if (mode == 1) {
            for (bar in bars) {
                // Each frame adds 16 / period; a period of 500 adds 0.032, about 32 frames per
                // half cycle, after which the direction flips and progress restarts.
                val progress = bar.progress + 16f / bar.period
                val scaleY = interpolator.getInterpolation(progress)
                val barHeight =
                    (if (bar.forward) (1 - scaleY) * bar.maxHeight else scaleY * bar.maxHeight).toInt()

                if (progress >= 1) {
                    bar.forward = !bar.forward
                    bar.progress = 0f
                } else {
                    bar.progress = progress
                }

                // Heights never go below 10, so a bar always stays visible.
                val totalHeight = barHeight.coerceAtLeast(10)
                bar.rect.top = -totalHeight / 2f
                bar.rect.bottom = totalHeight / 2f
                bar.height = totalHeight
            }
        }

        // 绘制
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        // Shifts left by half the row's span so the bars are centered on the view; 16 bars at a 12
        // px pitch shift by 90.
        canvas.translate(-(bars.size - 1) * 1.0f / 2 * (barWidth + barSpacing), 0f)
        for (bar in bars) {
            canvas.drawRoundRect(bar.rect, 5f, 5f, paint)
            canvas.translate((barWidth + barSpacing).toFloat(), 0f)
        }
        canvas.restore()
    }

    fun setVolumeLevel(volume: Int) {
        mode = if (volume <= 30) 3 else 1
        if (mode == 1) {
            for (bar in bars) {
                bar.progress = 0f
                bar.forward = false
                // Max height scales with the volume itself: volume 80 with ratio 0.6 gives 48.
                // forward = false makes each bar grow up from zero first.
                bar.maxHeight = (bar.ratio * volume).toInt()
            }
        } else {
            scrollIndex = bars.size - 1
        }
    }

    companion object {
        val maxBarHeight: Int = CoroutineLauncher.dpToPx(20)
    }
}
