/*
 * Runs one of three menu actions on a claw automation item, chosen by the action code: editing its
 * schedule, running it at once, or confirming its deletion. Editing turns the item's stored
 * schedule (once, daily, weekly, monthly, interval or a five-field cron expression) into a
 * ScheduleSeed that prefills the fragment's create sheet. It starts from default values and
 * overrides only the fields the schedule supplies. A schedule that cannot be mapped shows an
 * unsupported toast instead. Running and deleting read and write state held on the fragment and
 * its view model.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAutomationBean
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch

/**
 * action 0 edits, 1 executes, and any other value opens the delete confirmation.
 */
class ClawTimingActionLambda(
	val fragment: ClawAutomationFragment,
	val item: ClawAutomationBean,
	val action: Int,
) : () -> Unit {
	/**
	 * Each early failure (no id, no schedule, unknown kind, unparsable fields) leaves result null,
	 * which ends in the unsupported toast rather than the sheet.
	 */
	private fun editSchedule() {
		val viewModel = fragment.clawViewModel
		val zoneId = ZoneId.systemDefault()
		Analytics.trackEventWithDefaults("timer_task_more_click_btn", mapOf("type" to "edit"))
		val date = LocalDate.now(zoneId)
		var result: ScheduleSeed? = null
		val id = item.id
		if (id != null) {
			val schedule = item.schedule
			if (schedule != null) {
				val kind = schedule.kind?.trim()?.lowercase() ?: ""
				val todayWeekday = ScheduleBuilder.toWeekdayIndex(date)
				val name = item.name ?: ""
				val prompt = item.prompt ?: ""
				// A null or unrecognised channel falls back to "modlib".
				val channel = item.channel?.takeIf { it == "modlib" || it == "weixin" || it == "feishu" } ?: "modlib"
				val isCron = kind == "cron"
				// Defaults are a daily cycle at midnight on today's weekday and date, with a
				// 5-minute interval. Each kind then copies over only the fields it knows.
				val seed = ScheduleSeed(
					id = id,
					name = name,
					prompt = prompt,
					channel = channel,
					keepCron = isCron,
					mode = CronMode.CYCLE,
					cycle = AutomationCycle.DAILY,
					time = LocalTime.MIDNIGHT,
					weekdays = listOf(todayWeekday),
					dayOfMonth = date.dayOfMonth.coerceIn(1, 31),
					onceDate = date,
					intervalText = "5",
					intervalUnit = IntervalUnit.MINUTE,
				)
				when (kind) {
					"once" -> {
						val startMs = schedule.atMs
						val at = schedule.at
						// A positive atMs wins. Otherwise at is parsed as an offset date-time,
						// then as a local date-time read in the system zone, and null if both
						// fail.
						val atMs = startMs?.takeIf { it > 0 } ?: run {
							val atText = at?.trim().orEmpty()
							if (atText.isEmpty()) {
								null
							} else {
								try {
									OffsetDateTime.parse(atText).toInstant().toEpochMilli()
								} catch (offsetError: DateTimeParseException) {
									try {
										LocalDateTime.parse(atText).atZone(zoneId).toInstant().toEpochMilli()
									} catch (localError: DateTimeParseException) {
										null
									}
								}
							}
						}
						result = atMs?.let {
							val zonedDateTime = Instant.ofEpochMilli(it).atZone(zoneId)
							// Seconds and below are dropped, so 08:30:45 becomes 08:30.
							seed.copy(mode = CronMode.ONCE, time = zonedDateTime.toLocalTime().truncatedTo(ChronoUnit.MINUTES), onceDate = zonedDateTime.toLocalDate())
						}
					}
					"daily" -> {
						val time = ScheduleBuilder.parseTime(schedule.time)
						result = time?.let { seed.copy(time = it) }
					}
					"weekly" -> {
						val time = ScheduleBuilder.parseTime(schedule.time)
						result = time?.let {
							val list = ScheduleBuilder.toWeekdays(schedule.weekdays)
							// A weekly schedule with no usable weekdays is rejected rather than
							// guessed.
							if (list.isEmpty()) {
								null
							} else {
								seed.copy(cycle = AutomationCycle.WEEKLY, time = it, weekdays = list)
							}
						}
					}
					"monthly" -> {
						val time = ScheduleBuilder.parseTime(schedule.time)
						val dayOfMonth = schedule.dayOfMonth
						result = if (time != null && dayOfMonth != null && dayOfMonth in 1..31) {
							seed.copy(cycle = AutomationCycle.MONTHLY, time = time, dayOfMonth = dayOfMonth)
						} else {
							null
						}
					}
					"interval" -> {
						val everyMs = schedule.everyMs
						// Whole hours are preferred, otherwise whole minutes
						val pair = everyMs
							?.takeIf { !(it <= 0) }
							?.let { ms ->
								if (ms % 3600000L == 0L) {
									(ms / 3600000).takeIf { it in 1L..999999L }?.let { Pair(it.toString(), IntervalUnit.HOUR) }
								} else {
									null
								} ?: if (ms % 60000L == 0L) {
									(ms / 60000).takeIf { it in 1L..999999L }?.let { Pair(it.toString(), IntervalUnit.MINUTE) }
								} else {
									null
								}
							}
						result = pair?.let {
							seed.copy(mode = CronMode.INTERVAL, intervalText = it.first, intervalUnit = it.second)
						}
					}
					"cron" -> {
						val expr = schedule.expr?.trim()
						// Fields are split on whitespace after trimming. An empty expression
						// yields one blank field and fails the five-field check.
						val fields = expr?.split(ScheduleBuilder.whitespaceRegex) ?: emptyList()
						val form = parseCron(fields)
						result = when {
							form == null -> null
							form.mode == CronMode.INTERVAL -> seed.copy(mode = CronMode.INTERVAL, intervalText = form.intervalText, intervalUnit = form.intervalUnit)
							// A cron form with no weekdays keeps today's weekday, and one with no
							// day of month keeps the seed's day.
							form.mode == CronMode.CYCLE -> seed.copy(mode = CronMode.CYCLE, cycle = form.cycle, time = form.time, weekdays = if (form.weekdays.isEmpty()) listOf(todayWeekday) else form.weekdays, dayOfMonth = form.dayOfMonth ?: seed.dayOfMonth)
							else -> null
						}
					}
				}
			}
		}
		if (result == null) {
			ToastUtil.showResource(R.string.str_claw_timing_edit_unsupported)
		} else {
			fragment.showCreateSheet(result)
		}
	}

	private fun parseCron(fields: List<String>): CronForm? {
		if (fields.size != 5) {
			return null
		}
		val minuteField = fields[0]
		val hourField = fields[1]
		val dayField = fields[2]
		val monthField = fields[3]
		val weekdayField = fields[4]
		if (monthField != "*") {
			return null
		}
		val minuteStep = if (minuteField.startsWith("*/")) ScheduleBuilder.parseDigits(minuteField.removePrefix("*/"))?.takeIf { it > 0 } else null
		val hourStep = if (hourField.startsWith("*/")) ScheduleBuilder.parseDigits(hourField.removePrefix("*/"))?.takeIf { it > 0 } else null
		// A minute step above 59 returns null here instead of trying the fixed-time forms.
		if (minuteStep != null && hourField == "*" && dayField == "*" && weekdayField == "*") {
			return if (minuteStep in 1..59) {
				CronForm(mode = CronMode.INTERVAL, intervalText = minuteStep.toString(), intervalUnit = IntervalUnit.MINUTE)
			} else {
				null
			}
		}
		// The hour-step form requires the minute field to be exactly 0.
		if (ScheduleBuilder.parseDigits(minuteField)?.takeIf { it == 0 } != null && hourStep != null && dayField == "*" && weekdayField == "*") {
			return if (hourStep in 1..23) {
				CronForm(mode = CronMode.INTERVAL, intervalText = hourStep.toString(), intervalUnit = IntervalUnit.HOUR)
			} else {
				null
			}
		}
		val minute = ScheduleBuilder.parseDigits(minuteField)?.takeIf { it in 0..59 }
		val hour = ScheduleBuilder.parseDigits(hourField)?.takeIf { it in 0..23 }
		val time = if (minute != null && hour != null) {
			LocalTime.of(hour, minute)
		} else {
			// The elvis applies to the whole if-expression, so a missing or out-of-range hour or
			// minute ends parsing.
			null
		} ?: return null
		val anyDay = dayField == "*"
		val anyWeekday = weekdayField == "*"
		if (anyDay || anyWeekday) {
			if (anyDay && anyWeekday) {
				return CronForm(mode = CronMode.CYCLE, cycle = AutomationCycle.DAILY, time = time)
			} else if (anyDay) {
				val weekdays = parseWeekdayList(weekdayField)
				return weekdays?.let {
					CronForm(mode = CronMode.CYCLE, cycle = AutomationCycle.WEEKLY, time = time, weekdays = it)
				}
			} else {
				val dayOfMonth = parseDayOfMonth(dayField)
				return dayOfMonth?.let {
					CronForm(mode = CronMode.CYCLE, cycle = AutomationCycle.MONTHLY, time = time, dayOfMonth = it)
				}
			}
		} else {
			// Restricting both day of month and weekday is not representable and is rejected.
			return null
		}
	}

	private fun parseWeekdayList(text: String): List<Int>? {
		// Only plain comma-separated values are supported
		if (text.any { it == '-' || it == '/' || it == '*' }) {
			return null
		}
		val values = text.split(",").map {
			val day = ScheduleBuilder.parseDigits(it.trim()) ?: return null
			// Cron allows 7 for Sunday, so it is folded to 0.
			if (day == 7) 0 else day
		}
		val weekdays = ScheduleBuilder.toWeekdays(values)
		return weekdays.takeIf { it.isNotEmpty() }
	}

	private fun parseDayOfMonth(text: String): Int? {
		// Only plain comma-separated values are supported
		if (text.any { it == '-' || it == '/' || it == '*' }) {
			return null
		}
		val values = text.split(",").map {
			ScheduleBuilder.parseDigits(it.trim()) ?: return null
		}
		// Only the first value within 1..31 is kept. "15,40" gives 15, and "40" gives null.
		return values.find { it in 1..31 }
	}

	private fun executeNow() {
		val viewModel = fragment.clawViewModel
		val id = item.id ?: return
		// Nothing is launched unless the view model reports idle. The started job is stored in
		// scheduleExecution.
		if (viewModel.isIdle()) {
			Analytics.trackEventWithDefaults("timer_task_more_click_btn", mapOf("type" to "execute"))
			viewModel.scheduleExecution = viewModel.viewModelScope.launch {
				viewModel.executeAutomation(item, id)
			}
		}
	}

	private fun confirmDelete() {
		// Prevents stacking a second dialog while one from the fragment is still showing.
		if (fragment.dialog?.isShowing == true) {
			return
		}
		val text = item.name
			?.takeIf { it.isNotBlank() }
			?: fragment.activity.getString(R.string.str_claw_timing_unnamed)
		val dialog = ConfirmDialog(fragment.activity).apply {
			title = fragment.activity.getString(R.string.str_claw_timing_delete_title)
			message = fragment.activity.getString(R.string.str_claw_timing_delete_message, text)
			confirmText = fragment.activity.getString(R.string.str_claw_timing_delete)
			cancelText = fragment.activity.getString(R.string.string_cancel)
			confirmListener = ClawActionClickListener(fragment, item, 0)
			cancelListener = TimerTaskBinder(fragment, 0)
		}
		dialog.show()
		// Stored on the fragment so that the guard above sees it on the next call.
		fragment.dialog = dialog
	}

	override fun invoke() {
		when(action) {
			0 -> editSchedule()
			1 -> executeNow()
			else -> confirmDelete()
		}
	}
}
