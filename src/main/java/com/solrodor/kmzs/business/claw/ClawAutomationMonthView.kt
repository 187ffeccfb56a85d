package com.solrodor.kmzs.business.claw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import java.time.LocalDate
import java.time.YearMonth
import kotlin.math.abs

/**
 * Month grid of the automation date picker: a weekday header (Monday first) and up to six weeks
 * of day cells. A tap on a day reports it through [setOnPick]; a horizontal swipe reports -1 or
 * +1 through [setOnSwipe]. The owner sets [month] and [selectedDate], then calls [buildDays].
 */
class ClawAutomationMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var month: YearMonth = YearMonth.now()
    var selectedDate: LocalDate? = null

    /** The cells in grid order; null for the blanks before the first and after the last day. */
    private val days = ArrayList<LocalDate?>()
    private var onSwipe: ((Int) -> Unit)? = null
    private var onPick: ((LocalDate) -> Unit)? = null
    private var downX = 0f
    private var downY = 0f

    private val density = resources.displayMetrics.density
    private val cellHeight = 40f * density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 14f * density
    }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_FF00A681)
    }

    init {
        buildDays()
    }

    fun setOnSwipe(listener: (Int) -> Unit) {
        onSwipe = listener
    }

    fun setOnPick(listener: (LocalDate) -> Unit) {
        onPick = listener
    }

    /** Lays out [month]: blanks up to its first weekday (Monday = column 0), then every day. */
    fun buildDays() {
        days.clear()
        val leading = month.atDay(1).dayOfWeek.value - 1
        repeat(leading) { days.add(null) }
        for (day in 1..month.lengthOfMonth()) {
            days.add(month.atDay(day))
        }
        while (days.size % 7 != 0) days.add(null)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val rows = days.size / 7 + 1
        setMeasuredDimension(width, (rows * cellHeight).toInt() + paddingTop + paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellWidth = (width - paddingLeft - paddingRight) / 7f
        val textOffset = (textPaint.descent() + textPaint.ascent()) / 2
        // Weekday header, Monday first, with the schedule's day labels.
        textPaint.color = ContextCompat.getColor(context, R.color.color_b3b3b3)
        textPaint.typeface = Typeface.DEFAULT
        for (column in 0 until 7) {
            val label = context.getString(WEEKDAY_LABELS[(column + 1) % 7])
            canvas.drawText(label, paddingLeft + cellWidth * (column + 0.5f), paddingTop + cellHeight / 2 - textOffset, textPaint)
        }
        days.forEachIndexed { index, date ->
            if (date == null) return@forEachIndexed
            val cx = paddingLeft + cellWidth * (index % 7 + 0.5f)
            val cy = paddingTop + cellHeight * (index / 7 + 1.5f)
            val selected = date == selectedDate
            if (selected) {
                canvas.drawCircle(cx, cy, minOf(cellWidth, cellHeight) * 0.4f, selectedPaint)
            }
            textPaint.color = ContextCompat.getColor(context, if (selected) android.R.color.white else R.color.color_0d0b1a)
            textPaint.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            canvas.drawText(date.dayOfMonth.toString(), cx, cy - textOffset, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                return true
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                val dy = event.y - downY
                val slop = 48f * density
                if (abs(dx) > slop && abs(dx) > abs(dy)) {
                    // A swipe to the left shows the next month.
                    onSwipe?.invoke(if (dx < 0) 1 else -1)
                } else if (abs(dx) < slop / 2 && abs(dy) < slop / 2) {
                    dayAt(event.x, event.y)?.let { day ->
                        performClick()
                        onPick?.invoke(day)
                    }
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun dayAt(x: Float, y: Float): LocalDate? {
        val cellWidth = (width - paddingLeft - paddingRight) / 7f
        if (cellWidth <= 0f) return null
        val row = ((y - paddingTop) / cellHeight).toInt() - 1
        val column = ((x - paddingLeft) / cellWidth).toInt()
        if (row < 0 || column !in 0 until 7) return null
        return days.getOrNull(row * 7 + column)
    }

    private companion object {
        val WEEKDAY_LABELS = intArrayOf(
            R.string.str_claw_timing_weekday_0, R.string.str_claw_timing_weekday_1,
            R.string.str_claw_timing_weekday_2, R.string.str_claw_timing_weekday_3,
            R.string.str_claw_timing_weekday_4, R.string.str_claw_timing_weekday_5,
            R.string.str_claw_timing_weekday_6,
        )
    }
}
