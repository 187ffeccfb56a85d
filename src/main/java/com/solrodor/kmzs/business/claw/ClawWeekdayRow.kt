package com.solrodor.kmzs.business.claw

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import unnamed.ChoiceClickHandler
import unnamed.setDebouncedClickListener

/**
 * The weekly automation's day chips, Monday first. Days use the schedule numbering: 0 is Sunday,
 * 1 to 6 Monday to Saturday. A tap toggles a day, but the last selected day stays selected.
 */
class ClawWeekdayRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var selectedDays: List<Int> = emptyList()
        private set

    /** Told of every change made by a tap. */
    var onChanged: ((List<Int>) -> Unit)? = null

    private val chips = HashMap<Int, AppCompatTextView>()

    init {
        orientation = HORIZONTAL
        for (day in intArrayOf(1, 2, 3, 4, 5, 6, 0)) {
            val chip = AppCompatTextView(context)
            chip.gravity = Gravity.CENTER
            chip.text = context.getString(WEEKDAY_LABELS[day])
            chip.setDebouncedClickListener(ChoiceClickHandler(day, 0, this))
            addView(chip, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            chips[day] = chip
        }
        setDays(selectedDays)
    }

    fun setDays(days: List<Int>) {
        selectedDays = days.distinct()
        chips.forEach { (day, chip) ->
            val selected = day in selectedDays
            chip.setBackgroundResource(if (selected) R.drawable.shape_claw_timing_chip_on else R.drawable.shape_claw_timing_chip_off)
            chip.setTextColor(ContextCompat.getColor(context, if (selected) R.color.color_FF00A681 else R.color.color_0d0b1a))
            chip.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    @JvmName("setOnChangedListener")
    fun setOnChanged(listener: (List<Int>) -> Unit) {
        onChanged = listener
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
