/*
 * A single callback serves a date dialog's controls, and kind picks the action. Kind 0 shifts the
 * visible month by an Int offset, 1 selects a LocalDate, 2 to 4 go back, forward or to the current
 * month, 5 closes, and any other kind confirms then closes. Kinds 2 and up need p1 to be a View,
 * or the cast throws.
 */
package unnamed

import android.view.View
import java.time.LocalDate
import java.time.YearMonth

class CalendarDayActionLambda(private val calendar: ClawAutomationDateDialog, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
    when (kind) {
        0 -> {
            // p1 must be an Int. A value of -2 moves two months back.
            calendar.visibleMonth = calendar.visibleMonth.plusMonths((p1 as Int).toLong())
            calendar.updateMonthDisplay()
        }
        1 -> {
            val date = p1 as LocalDate
            calendar.selectedDate = date
            // The visible month changes only when the picked date lies outside it, for example a
            // day in the following month.
            if (YearMonth.from(date) != calendar.visibleMonth) calendar.visibleMonth = YearMonth.from(date)
            calendar.updateMonthDisplay()
        }
        else -> invoke(p1 as View)
    }
}

    fun invoke(p1: View) {
    when (kind) {
        2 -> {
            calendar.visibleMonth = calendar.visibleMonth.plusMonths(-1L)
            calendar.updateMonthDisplay()
        }
        3 -> {
            calendar.visibleMonth = calendar.visibleMonth.plusMonths(1L)
            calendar.updateMonthDisplay()
        }
        4 -> {
            // The current month is taken in the dialog's own zone, not the device default.
            calendar.visibleMonth = YearMonth.now(calendar.zone)
            calendar.updateMonthDisplay()
        }
        5 -> {
            calendar.dismiss()
        }
        else -> {
            // onConfirm receives selectedDate before dismiss runs.
            calendar.onConfirm(calendar.selectedDate)
            calendar.dismiss()
        }
    }
}
}
