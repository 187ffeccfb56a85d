/*
 * Dispatches events from the automation timing form in ChatPanel by a fixed action id. Ids whose
 * argument is a View go to onClick, while 3, 6, 10 and 17 to 20 write a picked time, weekday list,
 * channel, cycle, date or month day into the owner and refresh it. Each picker opened from onClick
 * gets a new instance with the id that stores its result, so this one class both opens a dialog
 * and receives its answer. Submitting (id 13) builds a ScheduleDraft from owner state, checks it
 * through ScheduleBuilder, and then either starts creation or saves only the changed fields of the
 * edited automation, keeping the job in viewModel.liveStatusJob.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAutomationScheduleBean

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
import android.view.Gravity

class ClawTimingClickAction(
    private val owner: ChatPanel,private val actionId: Int
) :Function1<Any?,Unit>{
    /**
     * The argument type depends on the id, so an id paired with the wrong argument fails with a
     * ClassCastException at the cast.
     */
    override fun invoke(p1: Any?) {
        when(actionId){
            0->
                onClick(p1 as View)
            1->
                onClick(p1 as View)
            2->
                onClick(p1 as View)
            3->
                owner.selectedTime = p1 as LocalTime
            4->
                onClick(p1 as View)
            5->
                onClick(p1 as View)
            6->
                owner.selectedTime = p1 as LocalTime
            7->
                onClick(p1 as View)
            8->
                onClick(p1 as View)
            9->
                onClick(p1 as View)
            // Because of type erasure this cast only checks that the value is a List; the element
            // type is not verified at runtime.
            10->
                owner.selectedDays = p1 as List<Int>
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
            // The channel popup reports its pick through this id, and the owner redraws the
            // channel right after it is stored.
            17->{owner.channel = p1 as String
                owner.refreshChannel()}
            18->{owner.cycleType = p1 as AutomationCycle
                owner.refreshSchedule()}
            19->{owner.selectedDate = p1 as LocalDate
                owner.refreshSchedule()}
            else->{owner.dayOfMonth = (p1 as Number).toInt()
                // Reached for id 20 from the month-day picker and for any other unlisted id; the
                // value is accepted as any Number and narrowed with toInt.
                owner.refreshSchedule()}
        }
    }
    /**
     * Handles the View-based ids; pickers opened here pass a new instance whose id routes the
     * picked value back through invoke.
     */
    fun onClick(view: View):Unit{
        when(actionId){
            0->owner.onRepeatModeChanged(CronMode.ONCE)
            // The picker opens only while nothing is being submitted, after the keyboard is hidden
            // and the other pickers are dismissed, and the dialog is kept on the owner.
            1->if (!owner.isSubmitting) {
                owner.hideKeyboard()
                owner.dismissPickers()
                val binding = owner.binding
                val context = binding.root.context
                val cycle = owner.cycleType
                // The chosen cycle comes back through id 18, which stores it and refreshes the
                // schedule.
                val callback = ClawTimingClickAction(owner, 18)
                val dialog = CycleSelectDialog(context, cycle, callback)
                dialog.show()
                owner.cycleSheet = dialog
            }
            2->if (!owner.isSubmitting) {
                owner.hideKeyboard()
                owner.dismissPickers()
                val binding = owner.binding
                val context = binding.root.context
                val monthDay = owner.dayOfMonth
                // Id 20 has no case of its own in invoke, so the picked day reaches the else
                // branch there.
                val callback = ClawTimingClickAction(owner, 20)
                val dialog = DayPickerDialog(context, monthDay, callback)
                dialog.show()
                owner.weekdaySheet = dialog
            }
            // Both time pickers route back through ids 3 and 6, which set the same owner.selectedTime.
            4-> AutomationTimeDialog(owner.binding.root.context, owner.selectedTime, ClawTimingClickAction(owner, 3)).show()
            5->if (!owner.isSubmitting) {
                owner.hideKeyboard()
                owner.dismissPickers()
                val binding = owner.binding
                val context = binding.root.context
                val date = owner.selectedDate
                val zone = owner.zoneId
                // The picked date returns through id 19, and the owner's zone is passed along with
                // the current date.
                val callback = ClawTimingClickAction(owner, 19)
                val dialog = ClawAutomationDateDialog(context, date, zone, callback)
                dialog.show()
                owner.datePickerDialog = dialog
            }
            7-> AutomationTimeDialog(owner.binding.root.context, owner.selectedTime, ClawTimingClickAction(owner, 6)).show()
            8->{val unit = IntervalUnit.MINUTE
                // Icons are redrawn only when the unit actually changes; the enum is compared by
                // identity.
                if (owner.timeUnit !== unit) {
                    owner.timeUnit = unit
                    owner.refreshUnitIcons()
                }
            }
            9->{val unit = IntervalUnit.HOUR
                if (owner.timeUnit !== unit) {
                    owner.timeUnit = unit
                    owner.refreshUnitIcons()
                }
            }
            // Ids 11 and 12 share the cancel path, which runs only when not submitting and
            // owner.dismissPickers() returns false; the view model is told to cancel before onBack
            // is invoked.
            11,12->if (!owner.isSubmitting && !owner.dismissPickers()) {
                owner.viewModel.onCancel()
                owner.onBack.invoke()
            }

            13->if (owner.isFormValid()) {
                owner.hideKeyboard()
                val binding = owner.binding
                // Null field text becomes an empty string, and each press draws a fresh random
                // idempotencyKey.
                val scheduleDraft = ScheduleDraft(
                    title = binding.etTitle.text?.toString().orEmpty(),
                    prompt = binding.etPrompt.text?.toString().orEmpty(),
                    channel = owner.channel,
                    repeat = owner.repeatMode,
                    cycle = owner.cycleType,
                    time = owner.selectedTime,
                    weekdays = owner.selectedDays,
                    monthDay = owner.dayOfMonth,
                    date = owner.selectedDate,
                    intervalValue = binding.etInterval.text?.toString().orEmpty(),
                    intervalUnit = owner.timeUnit,
                    timezone = owner.zoneId,
                    idempotencyKey = UUID.randomUUID().toString()
                )
                val viewModel = owner.viewModel
                val existing = owner.editArgs
                // While an earlier create or save job is still active the press is ignored and the
                // draft just built is dropped, so repeated taps cannot start a second submission.
                if (viewModel.liveStatusJob?.isActive==true) {
                    return
                }
                // A null editArgs means a new automation: the schedule is built against the
                // current time in the draft's timezone, without cron, and a build error is sent to
                // the event channel as a string resource.
                if (existing == null) {
                    val now = ZonedDateTime.now(scheduleDraft.timezone)
                    when (val result = ScheduleBuilder.createSchedule(scheduleDraft, now, includeCron = false, defaultError = R.string.str_claw_timing_create_failed)) {
                        is ScheduleError -> viewModel.eventChannel.tryEmit(ConversationEvent.ResourceError(result.messageRes))
                        is AutomationCreateSuccess -> {
                            // The job is stored so the active check above blocks another
                            // submission until it finishes.
                            viewModel.liveStatusJob = viewModel.viewModelScope.launch {
                                SubmitCreateCoroutine(viewModel, scheduleDraft, result).run()
                            }
                        }
                    }
                    return
                }
                // Editing builds the schedule the same way, but keeps cron only when the edited
                // automation's keepCron is set, and uses the save-failure string as the default
                // error.
                val nowZoned= ZonedDateTime.now(scheduleDraft.timezone)
                val schedule = ScheduleBuilder.createSchedule(scheduleDraft, nowZoned, includeCron = existing.keepCron, defaultError = R.string.str_claw_timing_save_failed)
                val eventChannel = viewModel.eventChannel
                when (schedule) {
                    is ScheduleError -> eventChannel.tryEmit(ConversationEvent.ResourceError(schedule.messageRes))
                    is AutomationCreateSuccess -> {
                        // Only fields that differ from the edited automation are sent
                        val automationSchedule = schedule.body
                        // A value equal to the trimmed stored one becomes null and is left out of
                        // the update, for example a new name "Report" against a stored "Report ".
                        val name = automationSchedule.name.takeIf { it != existing.name.trim() }
                        val prompt = automationSchedule.prompt.takeIf { it != existing.prompt.trim() }
                        var schedule: ClawAutomationScheduleBean? = automationSchedule.schedule
                        // The schedule is dropped from the update only when the repeat mode is
                        // unchanged and every field that mode uses matches; any other case sends
                        // the newly built schedule.
                        if (existing.mode == scheduleDraft.repeat) {
                            when (scheduleDraft.repeat) {
                                CronMode.INTERVAL -> {
                                    // Interval text is compared after trimming, so "15 " matches
                                    // "15" but "015" does not.
                                    if (existing.intervalText.trim() == scheduleDraft.intervalValue.trim() && existing.intervalUnit == scheduleDraft.intervalUnit) {
                                        schedule = null
                                    }
                                }
                                CronMode.ONCE -> {
                                    // Times are compared at minute precision, so 08:30:45 and
                                    // 08:30:00 count as the same time.
                                    if (existing.onceDate == scheduleDraft.date && existing.time.truncatedTo(ChronoUnit.MINUTES) == scheduleDraft.time.truncatedTo(ChronoUnit.MINUTES)) {
                                        schedule = null
                                    }
                                }
                                CronMode.CYCLE -> {
                                    if (existing.cycle == scheduleDraft.cycle && existing.time.truncatedTo(ChronoUnit.MINUTES) == scheduleDraft.time.truncatedTo(ChronoUnit.MINUTES)) {
                                        // Daily needs only the cycle and time to match, weekly
                                        // also compares both weekday lists after
                                        // ScheduleBuilder.toWeekdays, and monthly also compares
                                        // the day of month.
                                        when (scheduleDraft.cycle) {
                                            AutomationCycle.DAILY -> schedule = null
                                            AutomationCycle.WEEKLY -> {
                                                if (ScheduleBuilder.toWeekdays(existing.weekdays) == ScheduleBuilder.toWeekdays(scheduleDraft.weekdays)) {
                                                    schedule = null
                                                }
                                            }
                                            AutomationCycle.MONTHLY -> {
                                                if (existing.dayOfMonth == scheduleDraft.monthDay) {
                                                    schedule = null
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The channel is compared without trimming, unlike the name and prompt.
                        val channel = automationSchedule.channel.takeIf { it != existing.channel }
                        val body = ClawAutomationUpdateBody(
                            name = name,
                            prompt = prompt,
                            schedule = schedule,
                            channel = channel
                        )
                        // When nothing changed, no request is made: the save-success string is
                        // sent through the ResourceError event and the form is closed.
                        if (body.isEmpty()) {
                            eventChannel.tryEmit(ConversationEvent.ResourceError(R.string.str_claw_timing_save_success))
                            eventChannel.tryEmit(CloseEvent.INSTANCE)
                            return
                        }
                        // The save job is stored in liveStatusJob, so the active check also blocks
                        // re-submission during an edit.
                        viewModel.liveStatusJob = viewModel.viewModelScope.launch(
                            block = { viewModel.saveClawAutomation(existing.id, body) }
                        )
                    }
                }
            }
            14->if (!owner.isSubmitting) {
                owner.hideKeyboard()
                val popup = owner.channelPopup
                // Pressing again while the popup shows closes it instead of opening a second one.
                if (popup!=null&&popup.isShowing) {
                    popup.dismiss()
                } else {
                    val binding = owner.binding
                    val context = binding.root.context
                    val channel = owner.channel
                    val primaryChannelAvailable = owner.isWeixinConnected
                    val secondaryChannelAvailable = owner.isFeishuConnected
                    // The popup gets the current channel and whether each of the two channels is
                    // connected, and reports the chosen channel back through id 17.
                    val callback = ClawTimingClickAction(owner, 17)
                    val channelPopup = ClawChannelPopup(context, channel, primaryChannelAvailable, secondaryChannelAvailable, callback)
                    channelPopup.setOnDismissListener(DismissPopupListener(1, owner, channelPopup))
                    val llChannel = binding.llChannel
                    // The popup drops down below llChannel, aligned to its start edge with a 4.dp
                    // vertical offset, and is kept on the owner so a later press can find it.
                    channelPopup.showAsDropDown(llChannel, 0, 4.dp, Gravity.START)
                    owner.channelPopup = channelPopup
                }
            }
            // Id 15 picks cycle mode; id 16 and any other id not listed fall through to interval
            // mode.
            15-> owner.onRepeatModeChanged(CronMode.CYCLE)
            else-> owner.onRepeatModeChanged(CronMode.INTERVAL)
        }

    }
}
