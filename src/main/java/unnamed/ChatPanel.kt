/*
 * Drives a bottom-sheet form for creating or editing a scheduled automation: a title, a prompt, a
 * delivery channel and one of three repeat modes (cycle, interval, once). The constructor seeds
 * the fields either from editArgs or from today's date and time, wires every row to a picker
 * dialog, and ends with refreshModeUi so the views match that state. Each picker writes its result
 * into a panel field and then calls a refresh method, so the fields are the one source the views
 * are redrawn from. The isSubmitting flag blocks the mode chips, pickers and close buttons while a
 * submit is in flight, and dismissPickers keeps only one picker open at a time.
 */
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
    internal val onBack: () -> Unit,
    internal val editArgs: ScheduleSeed?
) {
    private var isEditMode: Boolean = false
    private var hasPendingChanges: Boolean = false
    /** An edit keeps the saved channel even while the bind states say it is not connected. */
    internal val isEditing: Boolean
        get() = editArgs != null

    private var pickerHolder: AutomationPickerHolder? = null
    internal var loadingDialog: LoadingDialog? = null

    internal var cycleSheet: CycleSelectDialog? = null
    internal var weekdaySheet: DayPickerDialog? = null
    internal var timePickerDialog: AutomationTimeDialog? = null
    internal var datePickerDialog: ClawAutomationDateDialog? = null
    internal var channelPopup: ClawChannelPopup? = null
    internal var isSubmitting: Boolean = false
    /** The panel's collectors (ScopeLaunchLambda3), cancelled when the sheet tears the panel down. */
    var job: Job? = null
    /**
     * Captured once, so every "now" default below and every date or time later handed to a picker
     * uses the same zone.
     */
    internal val zoneId = ZoneId.systemDefault()
    private val dateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    internal var repeatMode = CronMode.CYCLE
    internal var cycleType = AutomationCycle.DAILY
    internal var selectedTime: LocalTime = LocalTime.now(zoneId).truncatedTo(ChronoUnit.MINUTES)
    /**
     * Defaults to a single day, today's weekday as ScheduleBuilder indexes it.
     */
    internal var selectedDays: List<Int> = listOf(ScheduleBuilder.toWeekdayIndex(LocalDate.now(zoneId)))
    internal var dayOfMonth: Int = LocalDate.now(zoneId).dayOfMonth
    internal var selectedDate: LocalDate = LocalDate.now(zoneId)
    internal var timeUnit = IntervalUnit.MINUTE
    /**
     * Any value other than "weixin" or "feishu", this default included, is shown with the in-app
     * channel label by refreshChannel.
     */
    internal var channel = "modlib"
    /** Bind states of the two outside channels, fed by StateFlowCollector3 (ConfigLoadLambda). */
    internal var isWeixinConnected = false
    internal var isFeishuConnected = false

    init {
        if (isEditing) {
            val seed = editArgs!!
            repeatMode = seed.mode
            cycleType = seed.cycle
            selectedTime = seed.time
            selectedDays = seed.weekdays
            dayOfMonth = seed.dayOfMonth
            selectedDate = seed.onceDate
            timeUnit = seed.intervalUnit
            channel = seed.channel
            binding.tvSheetTitle.setText(R.string.str_claw_timing_edit_title)
            binding.tvSubmit.setText(R.string.str_claw_timing_save)
            binding.etTitle.setText(seed.name)
            binding.etPrompt.setText(seed.prompt)
            binding.etInterval.setText(seed.intervalText)
            binding.weekCycle.setDays(selectedDays)
        } else {
            // A new automation starts with an interval of 5 in minutes, the same reset
            // onRepeatModeChanged applies.
            binding.etInterval.setText("5")
            binding.weekCycle.setDays(selectedDays)
        }
        binding.weekCycle.setOnChanged { value -> selectedDays = value; refreshSchedule() }
        // The text watchers are attached after the seed text above has been written, so prefilling
        // the fields does not fire them.
        binding.etTitle.doAfterTextChanged {
            if (isEditMode) hasPendingChanges = true
            refreshSubmitButton()
        }
        binding.etPrompt.doAfterTextChanged {
            if (isEditMode) hasPendingChanges = true
            refreshSubmitButton()
        }
        var lastTouchY = 0f
        // Keeps the scrolling parent from taking the gesture while a finger is on the prompt
        // field, so a long prompt can scroll inside its own box.
        binding.etPrompt.setOnTouchListener { v: View, event: MotionEvent ->
            val childView = v
            val ev = event

            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchY = ev.y
                    childView.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> childView.parent.requestDisallowInterceptTouchEvent(true)
                // On release the parent gets interception back only when the field cannot scroll
                // in either direction.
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
            // Returning false leaves the event to the text field, so cursor placement and
            // selection still work.
            false
        }

        // Both close buttons are ignored while a submit is running, so the sheet cannot be left
        // mid-request.
        binding.ivClose.setDebouncedClickListener { if (!isSubmitting) onBack() }
        binding.tvCancel.setDebouncedClickListener { if (!isSubmitting) onBack() }
        // A tap does nothing until title and prompt are filled and no submit is running, even
        // though refreshSubmitButton also turns clickability off.
        binding.flSubmit.setDebouncedClickListener {
            if (isFormValid()) {
                hideKeyboard()
                dismissPickers()
                // Builds the schedule draft and creates or saves the automation.
                ClawTimingClickAction(this, 13).onClick(it)
            }
        }

        binding.llChannel.setDebouncedClickListener {
            if (!isSubmitting) {
                hideKeyboard()
                dismissPickers()
                // The popup receives the current channel and both bind states, and its reference
                // is kept so dismissPickers can close it.
                channelPopup = ClawChannelPopup(it.context, channel, isWeixinConnected, isFeishuConnected) { value ->
                    channel = value
                    refreshChannel()
                }.apply { showAsDropDown(it) }
            }
        }
        binding.tvModeCycle.setDebouncedClickListener { if (!isSubmitting) onRepeatModeChanged(CronMode.CYCLE) }
        binding.tvModeInterval.setDebouncedClickListener { if (!isSubmitting) onRepeatModeChanged(CronMode.INTERVAL) }
        binding.tvModeOnce.setDebouncedClickListener { if (!isSubmitting) onRepeatModeChanged(CronMode.ONCE) }
        binding.rowCycle.setDebouncedClickListener {
            if (!isSubmitting) {
                hideKeyboard()
                dismissPickers()
                cycleSheet = CycleSelectDialog(binding.root.context, cycleType) { value ->
                    cycleType = value
                    refreshSchedule()
                }.apply { show() }
            }
        }
        binding.rowMonthDay.setDebouncedClickListener {
            if (!isSubmitting) {
                hideKeyboard()
                dismissPickers()
                weekdaySheet = DayPickerDialog(binding.root.context, dayOfMonth) { value ->
                    dayOfMonth = value
                    refreshSchedule()
                }.apply { show() }
            }
        }
        // The cycle-time and once-time rows share selectedTime, so picking in one mode changes the
        // time shown in the other.
        binding.rowCycleTime.setDebouncedClickListener { openTimePicker { refreshSchedule() } }
        binding.rowOnceDate.setDebouncedClickListener {
            if (!isSubmitting) {
                hideKeyboard()
                dismissPickers()
                datePickerDialog = ClawAutomationDateDialog(binding.root.context, selectedDate, zoneId) { value ->
                    selectedDate = value
                    refreshSchedule()
                }.apply { show() }
            }
        }
        binding.rowOnceTime.setDebouncedClickListener { openTimePicker { refreshSchedule() } }
        binding.llUnitMinute.setDebouncedClickListener {
            if (!isSubmitting) {
                timeUnit = IntervalUnit.MINUTE
                refreshUnitIcons()
            }
        }
        binding.llUnitHour.setDebouncedClickListener {
            if (!isSubmitting) {
                timeUnit = IntervalUnit.HOUR
                refreshUnitIcons()
            }
        }
        refreshModeUi()
    }

    /**
     * Ignores a tap on the mode already selected. Any real switch resets the time to the current
     * minute and the weekday, month day and date to today, sets the interval back to 5 minutes and
     * keeps cycleType and channel. In edit mode this discards the seeded values. For example,
     * switching from cycle to once at 14:37:52 sets selectedTime to 14:37.
     */
    internal fun onRepeatModeChanged(value: CronMode) {
        if (repeatMode == value || isSubmitting) return
        repeatMode = value
        val today = LocalDate.now(zoneId)
        selectedTime = LocalTime.now(zoneId).truncatedTo(ChronoUnit.MINUTES)
        selectedDays = listOf(ScheduleBuilder.toWeekdayIndex(today))
        binding.weekCycle.setDays(selectedDays)
        dayOfMonth = today.dayOfMonth
        selectedDate = today
        timeUnit = IntervalUnit.MINUTE
        binding.etInterval.setText("5")
        refreshModeUi()
    }

    /**
     * Closes any open picker first and stores the new dialog so the next dismissPickers call can
     * find it; onPicked runs only after selectedTime has been updated.
     */
    internal fun openTimePicker(onPicked: () -> Unit) {
        if (isSubmitting) return
        hideKeyboard()
        dismissPickers()
        val dialog = AutomationTimeDialog(binding.root.context, selectedTime) { time ->
            selectedTime = time
            onPicked()
        }
        dialog.show()
        timePickerDialog = dialog
    }

    /**
     * The selected chip gets the "on" background, its own text colour and bold text; the others
     * get the "off" style and normal weight.
     */
    private fun styleModeChip(view: AppCompatTextView, selected: Boolean) {
        view.setBackgroundResource(if (selected) R.drawable.shape_claw_timing_chip_on else R.drawable.shape_claw_timing_chip_off)
        val color = if (selected) R.color.color_FF00A681 else R.color.color_0d0b1a
        view.setTextColor(ContextCompat.getColor(view.context, color))
        view.setTypeface(null, if (selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
    }

    /**
     * Blank counts as empty, so a title or prompt of only spaces fails; the interval text and the
     * channel are not checked here.
     */
    internal fun isFormValid(): Boolean {
        if (isSubmitting) return false
        if (binding.etTitle.text.isNullOrBlank()) return false
        if (binding.etPrompt.text.isNullOrBlank()) return false
        return true
    }

    /** Dismisses the first visible picker sheet, or the channel popup; returns whether anything was closed. */
    fun dismissPickers(): Boolean {
        // Sheets are checked in a fixed order (cycle, month day, time, date) and only the first
        // one showing is closed; the channel popup is closed only when no sheet was showing.
        // Stored references are never cleared, so the isShowing checks decide what is open.
        val popup = channelPopup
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

    fun dismissLoading() {
        // The field is cleared before dismissing, so a second call returns at once.
        val dialog = loadingDialog ?: return
        loadingDialog = null
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    internal fun hideKeyboard() {
        // Returns quietly if the input method service is unavailable; the root's window token
        // covers whichever field has focus.
        val imm = binding.root.context.getSystemService(InputMethodManager::class.java) ?: return
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Redraws the whole form from the fields: channel label, chip styles, the one visible mode
     * section, the schedule rows and the submit button.
     */
    private fun refreshModeUi() {
        refreshChannel()

        styleModeChip(binding.tvModeCycle, repeatMode == CronMode.CYCLE)
        styleModeChip(binding.tvModeInterval, repeatMode == CronMode.INTERVAL)
        styleModeChip(binding.tvModeOnce, repeatMode == CronMode.ONCE)
        binding.llCycle.isVisible = repeatMode == CronMode.CYCLE
        binding.llInterval.isVisible = repeatMode == CronMode.INTERVAL
        binding.llOnce.isVisible = repeatMode == CronMode.ONCE
        refreshSchedule()
        refreshSubmitButton()
    }

    internal fun refreshChannel() {
        val text = when (channel) {
            "weixin" -> binding.root.context.getString(R.string.str_claw_timing_channel_wechat)
            "feishu" -> binding.root.context.getString(R.string.str_claw_timing_channel_feishu)
            else -> binding.root.context.getString(R.string.str_claw_timing_channel_app)
        }
        binding.tvChannel.setText(text)
    }

    internal fun refreshSchedule() {
        val context = binding.root.context
        // The when has no else branch, so it must cover every AutomationCycle value; adding a
        // value means adding a label here.
        binding.tvCycle.setText(when(cycleType){
            AutomationCycle.DAILY -> R.string.str_claw_timing_cycle_daily
            AutomationCycle.WEEKLY -> R.string.str_claw_timing_cycle_weekly
            AutomationCycle.MONTHLY -> R.string.str_claw_timing_cycle_monthly
        })
        val time = selectedTime.format(ScheduleBuilder.timeFormatter)
        binding.tvCycleTime.text = time
        binding.tvOnceTime.text = time
        binding.tvOnceDate.text = selectedDate.format(dateFormatter)
        // The month-day row is visible only for MONTHLY and the weekday picker only for WEEKLY, so
        // DAILY shows just the time row.
        binding.tvMonthDay.text = context.getString(R.string.str_claw_timing_day, dayOfMonth)
        binding.rowMonthDay.isVisible = cycleType == AutomationCycle.MONTHLY

        binding.weekCycle.isVisible =  cycleType == AutomationCycle.WEEKLY

        refreshUnitIcons()
    }

    /**
     * While a submit runs, isFormValid returns false, so the button stops being clickable but
     * keeps the active background and white text. A blank title, on the other hand, gives both the
     * off background and the grey text.
     */
    internal fun refreshSubmitButton() {
        val enabled = isFormValid()
        binding.flSubmit.isClickable = enabled
        binding.flSubmit.setBackgroundResource(
            if (enabled || isSubmitting) R.drawable.shape_claw_timing_btn_create else R.drawable.shape_claw_timing_btn_create_off
        )

        binding.tvSubmit.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                if (enabled || isSubmitting) R.color.white else R.color.color_FF999999
            )
        )
    }

    /**
     * The two icons always take opposite resources, so exactly one unit looks selected.
     */
    internal fun refreshUnitIcons() {
        val minuteSelected = timeUnit == IntervalUnit.MINUTE
        val selectedRes=if (minuteSelected) R.drawable.icon_claw_create_timing_sel_img else R.drawable.icon_claw_create_timing_normal_img
        val normalRes=if (minuteSelected) R.drawable.icon_claw_create_timing_normal_img else R.drawable.icon_claw_create_timing_sel_img
        binding.vUnitMinute.setImageResource(selectedRes)
        binding.vUnitHour.setImageResource(normalRes)
    }

}
