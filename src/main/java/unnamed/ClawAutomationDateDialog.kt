/*
 * Shows a bottom-sheet month calendar for choosing one date and passes the chosen date to a
 * callback on confirm. The init block inflates the layout and looks up each child view. It wires
 * swipes, day picks and the arrow and today buttons to two pieces of state: the month on screen
 * and the selected date. Each change then calls updateMonthDisplay, which writes the month title
 * and gives both values to the month view before rebuilding its days. Cancel dismisses the sheet
 * without calling the callback.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.claw.ClawAutomationMonthView
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

class ClawAutomationDateDialog(
    context: Context,
    selected: LocalDate,
    private val zone: ZoneId,
    onConfirm: (LocalDate) -> Unit
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    private val onConfirm: (LocalDate) -> Unit = onConfirm
    private val binding: PopupShareBinding
    private val monthView: ClawAutomationMonthView
    private var visibleMonth: YearMonth
    private var selectedDate: LocalDate

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_claw_automation_date, null, false)

        // Every child of the layout is required; a missing one names its id in the exception
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val ivNext = requireChild<AppCompatImageView>(R.id.ivNext)
        val ivPrev = requireChild<AppCompatImageView>(R.id.ivPrev)
        val ivToday = requireChild<AppCompatImageView>(R.id.ivToday)
        val monthView = requireChild<ClawAutomationMonthView>(R.id.monthView)
        val tvCancel = requireChild<AppCompatTextView>(R.id.tvCancel)
        val tvConfirm = requireChild<AppCompatTextView>(R.id.tvConfirm)
        val tvMonth = requireChild<AppCompatTextView>(R.id.tvMonth)
        this.monthView = monthView
        binding = PopupShareBinding(
            root as LinearLayoutCompat,
            ivNext,
            ivPrev,
            ivToday,
            monthView,
            tvCancel,
            tvConfirm,
            tvMonth
        )
        selectedDate = selected
        // The first visible month is the one containing the selected date, so the selection is on
        // screen when the sheet opens.
        visibleMonth = YearMonth.from(selected)
        setContentView(binding.root)
        // The sheet opens fully expanded and a drag down dismisses it without stopping half way.
        behavior.skipCollapsed = true
        behavior.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        updateMonthDisplay()
        // The swipe delta is signed, so -1 goes back a month and +1 goes forward. YearMonth rolls
        // over years, so December plus one is January of the next year.
        monthView.setOnSwipe { delta ->
            visibleMonth = visibleMonth.plusMonths(delta.toLong())
            updateMonthDisplay()
        }
        monthView.setOnPick { day ->
            selectedDate = day
            updateMonthDisplay()
        }
        ivPrev.setDebouncedClickListener {
            visibleMonth = visibleMonth.minusMonths(1)
            updateMonthDisplay()
        }
        ivNext.setDebouncedClickListener {
            visibleMonth = visibleMonth.plusMonths(1)
            updateMonthDisplay()
        }
        ivToday.setDebouncedClickListener {
            // Today moves the selection but not visibleMonth. If another month is showing, the
            // title and grid stay on that month.
            selectedDate = LocalDate.now(zone)
            updateMonthDisplay()
        }
        tvCancel.setDebouncedClickListener { dismiss() }
        tvConfirm.setDebouncedClickListener {
            this.onConfirm.invoke(selectedDate)
            dismiss()
        }
    }

    /**
     * Call this after every change to visibleMonth or selectedDate. The month view is handed both
     * values here and rebuilds its days from them, so without this call a change does not reach
     * the grid.
     */
    private fun updateMonthDisplay() {
        (binding.tvShared as AppCompatTextView).text = binding.root.context.getString(
            R.string.str_claw_timing_month_title,
            visibleMonth.year,
            visibleMonth.monthValue
        )
        monthView.apply {
            month = visibleMonth
            this.selectedDate = this@ClawAutomationDateDialog.selectedDate
            buildDays()
            invalidate()
        }
    }
}
