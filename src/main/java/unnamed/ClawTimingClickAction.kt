package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAutomationUpdateBody
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * One class serves every listener on the panel, and actionId picks the behaviour. Ids 3, 6, 10 and
 * 17 and above receive picked values. The rest receive the clicked View. A mismatched argument
 * type throws ClassCastException.
 */
class ClawTimingClickAction(
    private val owner: ChatPanel,private val actionId: Int
) :Function1<Any?,Unit>{
    override fun invoke(p1: Any?) {
        when(actionId){
            0->
                onClick(p1 as View)
            1->
                onClick(p1 as View)
            2->
                onClick(p1 as View)
            3->
                owner.time = p1 as LocalTime
            4->
                onClick(p1 as View)
            5->
                onClick(p1 as View)
            6->
                owner.time = p1 as LocalTime
            7->
                onClick(p1 as View)
            8->
                onClick(p1 as View)
            9->
                onClick(p1 as View)
            10->
                owner.weekdays = p1 as List<Int>
            11->
                onClick(p1 as View)
            12->
                onClick(p1 as View)
            13->
                onClick(p1 as View)
            14->
                onClick(p1 as View)
            15->
                onClick(p1 as View)
            16->
                onClick(p1 as View)
            17->{owner.channel = p1 as String
                owner.updateChannelView()}
            18->{owner.cycle = p1 as AutomationCycle
                owner.updateScheduleViews()}
            19->{owner.date = p1 as LocalDate
                owner.updateScheduleViews()}
            else->{owner.monthDay = (p1 as Number).toInt()
                owner.updateScheduleViews()}
        }
    }
    /**
     * Id 16 and any other unlisted id select INTERVAL mode.
     */
    fun onClick(view: View):Unit{
        when(actionId){
            0->ChatPanel.selectMode(owner, CronMode.ONCE)
            // Dialogs open only when the panel is not busy. The keyboard and other popups are
            // closed first. The dialog is kept on the panel after showing.
            1->if (!owner.busy) {
                owner.hideKeyboard()
                owner.dismissPopups()
                val binding = owner.binding
                val context = binding.root.context
                val cycle = owner.cycle
                val callback = ClawTimingClickAction(owner, 18)
                val dialog = CycleSelectDialog(context, cycle, callback)
                dialog.show()
                owner.cycleDialog = dialog
            }
            2->if (!owner.busy) {
                owner.hideKeyboard()
                owner.dismissPopups()
                val binding = owner.binding
                val context = binding.root.context
                val monthDay = owner.monthDay
                val callback = ClawTimingClickAction(owner, 20)
                val dialog = DayPickerDialog(context, monthDay, callback)
                dialog.show()
                owner.monthDayDialog = dialog
            }
            // Both time pickers route back through ids 3 and 6, which set the same owner.time.
            4-> ChatPanel.showTimePicker(owner, ClawTimingClickAction(owner, 3))
            5->if (!owner.busy) {
                owner.hideKeyboard()
                owner.dismissPopups()
                val binding = owner.binding
                val context = binding.root.context
                val date = owner.date
                val zone = owner.zone
                val callback = ClawTimingClickAction(owner, 19)
                val dialog = ClawAutomationDateDialog(context, date, zone, callback)
                dialog.show()
                owner.dateDialog = dialog
            }
            7-> ChatPanel.showTimePicker(owner, ClawTimingClickAction(owner, 6))
            8->{val unit = IntervalUnit.MINUTE
                // The unit view is re-rendered only when the unit actually changes.
                if (owner.intervalUnit !== unit) {
                    owner.intervalUnit = unit
                    owner.updateIntervalUnitView()
                }
            }
            9->{val unit = IntervalUnit.HOUR
                if (owner.intervalUnit !== unit) {
                    owner.intervalUnit = unit
                    owner.updateIntervalUnitView()
                }
            }
            // If dismissPopups returns true, the tap stops there and the panel stays open.
            11,12->if (!owner.busy && !owner.dismissPopups()) {
                owner.viewModel.onCancel()
                owner.onClose.invoke()
            }

            13->if (owner.validate()) {
                owner.hideKeyboard()
                val binding = owner.binding
                // A new idempotency key is made on every submit tap, so two taps never share a
                // key.
                val scheduleDraft = ScheduleDraft(
                    title = binding.etTitle.text?.toString().orEmpty(),
                    prompt = binding.etPrompt.text?.toString().orEmpty(),
                    channel = owner.channel,
                    repeat = owner.mode,
                    cycle = owner.cycle,
                    time = owner.time,
                    weekdays = owner.weekdays,
                    monthDay = owner.monthDay,
                    date = owner.date,
                    intervalValue = binding.etInterval.text?.toString().orEmpty(),
                    intervalUnit = owner.intervalUnit,
                    timezone = owner.zone,
                    idempotencyKey = UUID.randomUUID().toString()
                )
                val viewModel = owner.viewModel
                val existing = owner.seed
                // While a submission is still active, this tap is ignored and the draft just built
                // is dropped.
                if (viewModel.liveStatusJob?.isActive==true) {
                    return
                }
                // No seed means a new automation is created. Otherwise the seed is edited.
                if (existing == null) {
                    // "Now" is taken in the draft's own timezone, not the device zone.
                    val now = ZonedDateTime.now(scheduleDraft.timezone)
                    when (val result = ScheduleBuilder.createSchedule(scheduleDraft, now, includeCron = false, defaultError = R.string.str_claw_timing_create_failed)) {
                        is ScheduleError -> viewModel.eventChannel.emit(ConversationEvent.ResourceError(result.messageRes))
                        is AutomationCreateSuccess -> {
                            viewModel.liveStatusJob = viewModel.viewModelScope.launch {
                                SubmitCreateCoroutine(viewModel, scheduleDraft, result).run()
                            }
                        }
                    }
                    return
                }
                val nowZoned= ZonedDateTime.now(scheduleDraft.timezone)
                // Editing keeps the seed's keepCron, where creating always passes false.
                val schedule = ScheduleBuilder.createSchedule(scheduleDraft, nowZoned, includeCron = existing.keepCron, defaultError = R.string.str_claw_timing_save_failed)
                val eventChannel = viewModel.eventChannel
                when (schedule) {
                    is ScheduleError -> eventChannel.emit(ConversationEvent.ResourceError(schedule.messageRes))
                    is AutomationCreateSuccess -> {
                        // Only fields that differ from the edited automation are sent
                        val automationSchedule = schedule.body
                        // Existing name and prompt are trimmed before the comparison.
                        val name = automationSchedule.name.takeIf { it != existing.name.trim() }
                        val prompt = automationSchedule.prompt.takeIf { it != existing.prompt.trim() }
                        var schedule = automationSchedule.schedule
                        // The schedule is dropped only when the mode is unchanged and its
                        // mode-specific fields match. A mode change always resends it.
                        if (existing.mode == scheduleDraft.repeat) {
                            when (scheduleDraft.repeat) {
                                CronMode.INTERVAL -> {
                                    if (existing.intervalValue.trim() == scheduleDraft.intervalValue.trim() && existing.intervalUnit == scheduleDraft.intervalUnit) {
                                        schedule = null
                                    }
                                }
                                CronMode.ONCE -> {
                                    // Times compare at minute precision, so 09:30:15 and 09:30:00
                                    // count as the same time.
                                    if (existing.date == scheduleDraft.date && existing.time.truncatedTo(ChronoUnit.MINUTES) == scheduleDraft.time.truncatedTo(ChronoUnit.MINUTES)) {
                                        schedule = null
                                    }
                                }
                                CronMode.CYCLE -> {
                                    if (existing.cycle == scheduleDraft.cycle && existing.time.truncatedTo(ChronoUnit.MINUTES) == scheduleDraft.time.truncatedTo(ChronoUnit.MINUTES)) {
                                        when (scheduleDraft.cycle) {
                                            AutomationCycle.DAILY -> schedule = null
                                            AutomationCycle.WEEKLY -> {
                                                // Weekdays are compared through toWeekdays rather
                                                // than as raw lists.
                                                if (ScheduleBuilder.toWeekdays(existing.weekdays) == ScheduleBuilder.toWeekdays(scheduleDraft.weekdays)) {
                                                    schedule = null
                                                }
                                            }
                                            AutomationCycle.MONTHLY -> {
                                                if (existing.monthDay == scheduleDraft.monthDay) {
                                                    schedule = null
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        val channel = automationSchedule.channel.takeIf { it != existing.channel }
                        val body = ClawAutomationUpdateBody(
                            name = name,
                            prompt = prompt,
                            schedule = schedule,
                            channel = channel
                        )
                        // If nothing changed, no request is made. The save-success message is
                        // shown and the panel closes.
                        if (body.isEmpty()) {
                            eventChannel.emit(ConversationEvent.ResourceError(R.string.str_claw_timing_save_success))
                            eventChannel.emit(CloseEvent.INSTANCE)
                            return
                        }
                        // The job is stored so the guard above blocks a second submit while this
                        // one is active.
                        viewModel.liveStatusJob = viewModel.viewModelScope.launch(
                            block = SaveClawAutomationSuspendLambda(viewModel, existing.id, body)
                        )
                    }
                }
            }
            14->if (!owner.busy) {
                owner.hideKeyboard()
                val popup = owner.channelPopup
                // Tapping the channel row again closes an open popup instead of stacking a second
                // one.
                if (popup!=null&&popup.isShowing) {
                    popup.dismiss()
                } else {
                    val binding = owner.binding
                    val context = binding.root.context
                    val channel = owner.channel
                    val primaryChannelAvailable = owner.primaryChannelAvailable
                    val secondaryChannelAvailable = owner.secondaryChannelAvailable
                    val callback = ClawTimingClickAction(owner, 17)
                    val channelPopup = ClawChannelPopup(context, channel, primaryChannelAvailable, secondaryChannelAvailable, callback)
                    channelPopup.setOnDismissListener(DismissPopupListener(1, owner, channelPopup))
                    val llChannel = binding.llChannel
                    channelPopup.showAsDropDown(llChannel, 0, 4.dp, 8388611)
                    owner.channelPopup = channelPopup
                }
            }
            15-> ChatPanel.selectMode(owner, CronMode.CYCLE)
            else-> ChatPanel.selectMode(owner, CronMode.INTERVAL)
        }

    }
}
