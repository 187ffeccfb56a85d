package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import android.view.inputmethod.InputMethodManager
import kotlinx.coroutines.Job

class ChatPanel(
    internal val binding: ClawAutomationCreateBinding,
    scope: LifecycleCoroutineScope,
    internal val viewModel: AutomationListViewModel,
    private val onBack: () -> Unit,
    private val editArgs: ScheduleSeed?
) {
    private var isEditMode: Boolean = false
    private var hasPendingChanges: Boolean = false
    private val isEditing: Boolean
        get() = editArgs != null

    private var pickerHolder: AutomationPickerHolder? = null
    internal var loadingDialog: LoadingDialog? = null

    private var cycleSheet: CycleSelectDialog? = null
    private var weekdaySheet: DayPickerDialog? = null
    private var timePickerDialog: AutomationTimeDialog? = null
    private var datePickerDialog: ClawAutomationDateDialog? = null
    internal var channelPopup: ClawChannelPopup? = null
    internal var isSubmitting: Boolean = false
    /** The panel's collectors (ScopeLaunchLambda3), cancelled when the sheet tears the panel down. */
    var job: Job? = null
    private val zoneId = ZoneId.systemDefault()
    private val dateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    private var repeatMode = CronMode.CYCLE
    private var cycleType = AutomationCycle.DAILY
    /**
     * Seconds are dropped so the shown and stored time stay whole minutes.
     */
    private var selectedTime: LocalTime = LocalTime.now(zoneId).truncatedTo(ChronoUnit.MINUTES)
    private var selectedDays: List<Int> = listOf(ScheduleBuilder.weekdayOf(LocalDate.now(zoneId)))
    private var dayOfMonth: Int = LocalDate.now(zoneId).dayOfMonth
    private var selectedDate: LocalDate = LocalDate.now(zoneId)
    private var timeUnit = IntervalUnit.MINUTE
    internal var channel = "modlib"

    init {
        if (isEditing) {
            // isEditing has just checked editArgs for null, so this cannot throw.
            val seed = editArgs!!
            repeatMode = seed.mode
            cycleType = seed.cycle
            selectedTime = seed.time
            selectedDays = seed.weekdays
            dayOfMonth = seed.dayOfMonth
            selectedDate = seed.onceDate
            timeUnit = seed.intervalUnit
            channel = seed.channel
            binding.C.setText(R.string.str_claw_timing_edit_title)
            binding.D.setText(R.string.str_claw_timing_save)
            binding.d.setText(seed.name)
            binding.c.setText(seed.prompt)
            binding.b.setText(seed.intervalText)
            binding.G.setDays(selectedDays)
        } else {
            // New schedules default to a 5-minute interval, matching the reset in
            // onRepeatModeChanged.
            binding.b.setText("5")
            binding.G.setDays(selectedDays)
        }
        binding.G.setOnChanged { value -> selectedDays = value; refreshSchedule() }
        binding.d.doAfterTextChanged {
            if (isEditMode) hasPendingChanges = true
            refreshSubmitButton()
        }
        binding.c.doAfterTextChanged {
            if (isEditMode) hasPendingChanges = true
            refreshSubmitButton()
        }
        var lastTouchY = 0f
        // Keeps the parent from intercepting drags so the multiline prompt field can scroll its
        // own text. On ACTION_UP the parent gets touches back only when the field cannot scroll
        // either way. Returning false lets the field still handle the event for cursor and
        // selection.
        binding.c.setOnTouchListener { v: View, event: MotionEvent ->
            val childView = v
            val ev = event

            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchY = ev.y
                    childView.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> childView.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> {
                    if (childView.canScrollVertically(1) || childView.canScrollVertically(-1)) {
                        childView.parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        if (ev.y - lastTouchY > 0 && childView.canScrollVertically(-1)) {
                            childView.parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            childView.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
            false
        }

        // Both back controls do nothing while a submission is in progress.
        binding.f.setDebouncedClickListener { if (!isSubmitting) onBack() }
        binding.s.setDebouncedClickListener { if (!isSubmitting) onBack() }
        // Validity is checked again at click time, not left to isClickable alone.
        binding.e.setDebouncedClickListener {
            if (isFormValid()) {
                hideKeyboard()
                dismissPickers()
            }
        }

        binding.h.setDebouncedClickListener {
            if (!isSubmitting) {
                hideKeyboard()
                dismissPickers()
                channelPopup = ClawChannelPopup(it.context, channel) { value ->
                    channel = value
                    refreshChannel()
                }.apply { showAsDropDown(it) }
            }
        }
        binding.w.setDebouncedClickListener { if (!isSubmitting) onRepeatModeChanged(CronMode.CYCLE) }
        binding.x.setDebouncedClickListener { if (!isSubmitting) onRepeatModeChanged(CronMode.INTERVAL) }
        binding.y.setDebouncedClickListener { if (!isSubmitting) onRepeatModeChanged(CronMode.ONCE) }
        binding.n.setDebouncedClickListener {
            if (!isSubmitting) {
                hideKeyboard()
                dismissPickers()
                cycleSheet = CycleSelectDialog(binding.a.context, cycleType) { value ->
                    cycleType = value
                    refreshSchedule()
                }.apply { show() }
            }
        }
        binding.p.setDebouncedClickListener {
            if (!isSubmitting) {
                hideKeyboard()
                dismissPickers()
                weekdaySheet = DayPickerDialog(binding.a.context, dayOfMonth) { value ->
                    dayOfMonth = value
                    refreshSchedule()
                }.apply { show() }
            }
        }
        binding.o.setDebouncedClickListener { openTimePicker { refreshSchedule() } }
        binding.q.setDebouncedClickListener {
            if (!isSubmitting) {
                hideKeyboard()
                dismissPickers()
                datePickerDialog = ClawAutomationDateDialog(binding.a.context, selectedDate) { value ->
                    selectedDate = value
                    refreshSchedule()
                }.apply { show() }
            }
        }
        binding.r.setDebouncedClickListener { openTimePicker { refreshSchedule() } }
        binding.m.setDebouncedClickListener {
            if (!isSubmitting) {
                timeUnit = IntervalUnit.MINUTE
                refreshUnitIcons()
            }
        }
        binding.l.setDebouncedClickListener {
            if (!isSubmitting) {
                timeUnit = IntervalUnit.HOUR
                refreshUnitIcons()
            }
        }
        refreshModeUi()
    }

    /**
     * Picking the active mode again returns early and keeps its values. Any real switch resets
     * time, weekday, day of month, date and interval (5 minutes) to now and today, so values from
     * the previous mode do not carry over.
     */
    private fun onRepeatModeChanged(value: CronMode) {
        if (repeatMode == value || isSubmitting) return
        repeatMode = value
        val today = LocalDate.now(zoneId)
        selectedTime = LocalTime.now(zoneId).truncatedTo(ChronoUnit.MINUTES)
        selectedDays = listOf(ScheduleBuilder.weekdayOf(today))
        binding.G.setDays(selectedDays)
        dayOfMonth = today.dayOfMonth
        selectedDate = today
        timeUnit = IntervalUnit.MINUTE
        binding.b.setText("5")
        refreshModeUi()
    }

    /**
     * The cycle and once time rows both open this picker and write the one shared selectedTime.
     */
    private fun openTimePicker(onPicked: () -> Unit) {
        if (isSubmitting) return
        hideKeyboard()
        dismissPickers()
        val dialog = AutomationTimeDialog(binding.a.context, selectedTime) { time ->
            selectedTime = time
            onPicked()
        }
        dialog.show()
        timePickerDialog = dialog
    }

    private fun styleModeChip(view: AppCompatTextView, selected: Boolean) {
        view.setBackgroundResource(if (selected) R.drawable.shape_claw_timing_chip_on else R.drawable.shape_claw_timing_chip_off)
        val color = if (selected) R.color.color_FF00A681 else R.color.color_0d0b1a
        view.setTextColor(ContextCompat.getColor(view.context, color))
        view.setTypeface(null, if (selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
    }

    private fun isFormValid(): Boolean {
        if (isSubmitting) return false
        if (binding.d.text.isNullOrBlank()) return false
        if (binding.c.text.isNullOrBlank()) return false
        return true
    }

    /** Dismisses the first visible picker sheet, or the channel popup; returns whether anything was closed. */
    fun dismissPickers(): Boolean {
        val popup = channelPopup
        // listOfNotNull skips sheets never opened. References stay set after a sheet closes, so
        // only isShowing tells whether one is open. Sheets are checked before the channel popup.
        val showing = listOfNotNull<BottomSheetDialog>(cycleSheet, weekdaySheet, timePickerDialog, datePickerDialog)
            .firstOrNull { it.isShowing }
        if (showing != null) {
            showing.dismiss()
            return true
        }
        if (popup != null && popup.isShowing) {
            popup.dismiss()
            return true
        }
        return false
    }

    /**
     * The field is cleared before dismissing, so repeated calls do nothing after the first.
     */
    fun dismissLoading() {
        val dialog = loadingDialog ?: return
        loadingDialog = null
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    internal fun hideKeyboard() {
        // Returns quietly if the input service is unavailable. The root view's window token covers
        // whichever field has focus.
        val imm = binding.a.context.getSystemService(InputMethodManager::class.java) ?: return
        imm.hideSoftInputFromWindow(binding.a.windowToken, 0)
    }

    /**
     * refreshSchedule also refreshes the unit icons, so one call here redraws the whole form for
     * the current mode.
     */
    private fun refreshModeUi() {
        refreshChannel()

        styleModeChip(binding.w, repeatMode == CronMode.CYCLE)
        styleModeChip(binding.x, repeatMode == CronMode.INTERVAL)
        styleModeChip(binding.y, repeatMode == CronMode.ONCE)
        binding.i.isVisible = repeatMode == CronMode.CYCLE
        binding.j.isVisible = repeatMode == CronMode.INTERVAL
        binding.k.isVisible = repeatMode == CronMode.ONCE
        refreshSchedule()
        refreshSubmitButton()
    }

    private fun refreshChannel() {
        // Any value other than "weixin" or "feishu", including the default "modlib", shows the
        // in-app label.
        val text = when (channel) {
            "weixin" -> binding.a.context.getString(R.string.str_claw_timing_channel_wechat)
            "feishu" -> binding.a.context.getString(R.string.str_claw_timing_channel_feishu)
            else -> binding.a.context.getString(R.string.str_claw_timing_channel_app)
        }
        binding.t.setText(text)
    }

    private fun refreshSchedule() {
        val context = binding.a.context
        binding.u.setText(when(cycleType){
            AutomationCycle.DAILY -> R.string.str_claw_timing_cycle_daily
            AutomationCycle.WEEKLY -> R.string.str_claw_timing_cycle_weekly
            AutomationCycle.MONTHLY -> R.string.str_claw_timing_cycle_monthly
        })
        val time = selectedTime.format(ScheduleBuilder.timeFormatter)
        binding.v.text = time
        binding.B.text = time
        binding.A.text = selectedDate.format(dateFormatter)
        binding.z.text = context.getString(R.string.str_claw_timing_day, dayOfMonth)
        // The day-of-month row shows only for MONTHLY and the weekday row only for WEEKLY. DAILY
        // shows neither.
        binding.p.isVisible = cycleType == AutomationCycle.MONTHLY

        binding.G.isVisible =  cycleType == AutomationCycle.WEEKLY

        refreshUnitIcons()
    }

    /**
     * isFormValid returns false while submitting, so the enabled look is kept in that case. The
     * button stays un-clickable but does not turn grey mid-submission.
     */
    private fun refreshSubmitButton() {
        val enabled = isFormValid()
        binding.e.isClickable = enabled
        binding.e.setBackgroundResource(
            if (enabled || isSubmitting) R.drawable.shape_claw_timing_btn_create else R.drawable.shape_claw_timing_btn_create_off
        )

        binding.D.setTextColor(
            ContextCompat.getColor(
                binding.a.context,
                if (enabled || isSubmitting) R.color.white else R.color.color_FF999999
            )
        )
    }

    private fun refreshUnitIcons() {
        val minuteSelected = timeUnit == IntervalUnit.MINUTE
        // Exactly one of F and E gets the selected icon: F when the unit is MINUTE, E when it is
        // HOUR.
        val selectedRes=if (minuteSelected) R.drawable.icon_claw_create_timing_sel_img else R.drawable.icon_claw_create_timing_normal_img
        val normalRes=if (minuteSelected) R.drawable.icon_claw_create_timing_normal_img else R.drawable.icon_claw_create_timing_sel_img
        binding.F.setImageResource(selectedRes)
        binding.E.setImageResource(normalRes)
    }

}
