/*
 * Validates a ScheduleDraft and turns it into a ClawAutomationCreateBody wrapped in a success
 * result, or into a ScheduleError carrying a string resource id. createSchedule first checks name,
 * prompt and channel. It then builds a schedule bean for the cycle, interval or one-time mode,
 * returning early on any invalid field. When includeCron is set for a repeating draft, it also
 * tries to express the same schedule as a cron string, which replaces the bean when it can be
 * built. toWeekdays normalises weekday selections for both paths.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAutomationCreateBody
import com.solrodor.kmzs.bean.ClawAutomationScheduleBean
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * 定时任务：把 [ScheduleDraft] 转成可提交后端的数据体。
 */
class ScheduleBuilder {
    companion object {
        /**
         * Monday-first order with Sunday (0) last; the selected weekdays are emitted in this
         * order.
         */
        private val weekOrder = intArrayOf(1, 2, 3, 4, 5, 6, 0)
        val whitespaceRegex = Regex("\\s+")
        /**
         * Locale.US keeps the formatted digits ASCII whatever the device locale.
         */
        val timeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.US)

        fun createSchedule(
            draft: ScheduleDraft,
            now: ZonedDateTime,
            includeCron: Boolean,
            defaultError: Int
        ): CreateRequest {
            val trimmedName = draft.title.trim()
            val trimmedPrompt = draft.prompt.trim()
            if (trimmedName.isEmpty() || trimmedPrompt.isEmpty()) return ScheduleError(defaultError)
            // Only these three exact channel strings are accepted; anything else fails with
            // defaultError.
            if (draft.channel !in setOf("modlib", "weixin", "feishu")) return ScheduleError(defaultError)

            val schedule = when (draft.repeat) {
                CronMode.CYCLE -> {
                    val timeString = draft.time.format(timeFormatter)
                    when (draft.cycle) {
                        TimingCycle.DAILY -> ClawAutomationScheduleBean(kind = "daily", time = timeString)
                        TimingCycle.WEEKLY -> toWeekdays(draft.weekdays).takeIf { it.isNotEmpty() }?.let { w ->
                            ClawAutomationScheduleBean(kind = "weekly", time = timeString, weekdays = w)
                        }
                        TimingCycle.MONTHLY -> draft.monthDay.takeIf { it in 1..31 }?.let { day ->
                            ClawAutomationScheduleBean(kind = "monthly", time = timeString, dayOfMonth = day)
                        }
                    } ?: return ScheduleError(defaultError)
                }

                CronMode.INTERVAL -> {
                    // Only a plain positive integer counts as an interval
                    val trimmedInterval = draft.intervalValue.trim()
                    val intervalValue = if (trimmedInterval.isNotEmpty() && trimmedInterval.all { it.isDigit() })
                        trimmedInterval.toLongOrNull()?.takeIf { it > 0L }
                    else null
                    // The interval is converted to milliseconds and must be at least 300000: "5"
                    // minutes gives exactly 300000 and passes, "4" minutes gives 240000 and fails
                    // with the interval-too-short error, and "1" hour gives 3600000.
                    val intervalMs = intervalValue?.times(if (draft.intervalUnit == IntervalUnit.HOUR) 3_600_000L else 60_000L)
                        ?.takeIf { it >= 300_000L }
                    intervalMs?.let {
                        ClawAutomationScheduleBean(kind = "interval", everyMs = it)
                    } ?: return ScheduleError(R.string.str_claw_timing_interval_short)
                }

                CronMode.ONCE -> {
                    // Seconds and nanoseconds in draft.time are dropped, so only the whole minute
                    // affects runAt.
                    val parsedTime = draft.time.truncatedTo(ChronoUnit.MINUTES)
                    val runAt = draft.date.atTime(parsedTime).atZone(draft.timezone).toInstant().toEpochMilli()
                    val nowMs = now.toInstant().toEpochMilli()
                    // The run time must be more than one minute ahead: with now at 10:00:30 and a
                    // draft of 10:01, runAt is only 30 s ahead and is rejected.
                    val onceSchedule = if (runAt > nowMs + 60_000L) {
                        ClawAutomationScheduleBean(kind = "once", atMs = runAt)
                    } else null
                    // The rejected time is reported as past when it is at or before now;
                    // otherwise, as in the 10:01 example, it is too soon.
                    onceSchedule ?: return ScheduleError(
                        if (draft.date.atTime(draft.time.truncatedTo(ChronoUnit.MINUTES)).atZone(draft.timezone).toInstant().toEpochMilli() <= now.toInstant().toEpochMilli()) R.string.str_claw_timing_past else R.string.str_claw_timing_too_soon
                    )
                }
            }

            // One-time drafts never get a cron expression, and a repeating draft gets one only if
            // the branch below yields a string.
            val cron = if (includeCron && draft.repeat != CronMode.ONCE) {
                val minute = draft.time.minute
                val hour = draft.time.hour
                when (draft.repeat) {
                    CronMode.CYCLE -> when (draft.cycle) {
                        TimingCycle.DAILY -> "$minute $hour * * *"
                        // Weekdays are joined in Monday-first order, e.g. a selection of [0, 3]
                        // becomes "3,0".
                        TimingCycle.WEEKLY -> toWeekdays(draft.weekdays).takeIf { it.isNotEmpty() }?.let { "$minute $hour * * ${it.joinToString(",")}" }
                        TimingCycle.MONTHLY -> draft.monthDay.takeIf { it in 1..31 }?.let { "$minute $hour $it * *" }
                    }
                    CronMode.INTERVAL -> {
                        val trimmedInterval = draft.intervalValue.trim()
                        val intervalValue = if (trimmedInterval.isNotEmpty() && trimmedInterval.all { it.isDigit() })
                            trimmedInterval.toLongOrNull()?.takeIf { it > 0L }
                        else null
                        intervalValue?.let { minutes ->
                            when (draft.intervalUnit) {
                                IntervalUnit.MINUTE -> when {
                                    minutes < 1L -> null
                                    minutes < 60L -> "*/$minutes * * * *"
                                    minutes % 60L != 0L -> null
                                    minutes / 60L in 1L..23L -> "0 */${minutes / 60L} * * *"
                                    else -> null
                                }
                                // Hour intervals outside 1..23 yield no cron, so the interval bean
                                // is used instead.
                                IntervalUnit.HOUR -> minutes.takeIf { it in 1L..23L }?.let { "0 */$it * * *" }
                            }
                        }
                    }
                    CronMode.ONCE -> null
                }?.let { ClawAutomationScheduleBean(kind = "cron", expr = it) }
            } else null

            // The cron bean wins whenever it was built; otherwise the mode-specific bean from
            // above is sent.
            return AutomationCreateSuccess(
                ClawAutomationCreateBody(
                    name = trimmedName, prompt = trimmedPrompt, schedule = cron ?: schedule,
                    channel = draft.channel, idempotencyKey = draft.idempotencyKey
                )
            )
        }

        fun toWeekdays(selectedDays: List<Int>?): List<Int> {
            // Maps 7 to 0, drops values outside 0..6 and removes duplicates: [7, 1, 1, 9] becomes
            // [1, 0]. Null or empty input gives an empty list.
            return selectedDays?.takeIf { it.isNotEmpty() }?.map { if (it == 7) 0 else it }
                ?.filter { it in 0..6 }?.toSet()?.let { set -> weekOrder.filter(set::contains) } ?: emptyList()
        }

        fun parseTime(raw: String?): LocalTime? {
            // Only the first two colon-separated parts are read: "9:05" gives 09:05, "10:30:15"
            // ignores the seconds, and "7" or "24:00" give null.
            val timeParts = raw.orEmpty().trim().split(":")
            if (timeParts.size < 2) return null
            return LocalTime.of(
                timeParts[0].toIntOrNull()?.takeIf { it in 0..23 } ?: return null,
                timeParts[1].toIntOrNull()?.takeIf { it in 0..59 } ?: return null
            )
        }

        /**
         * Only plain digits are accepted, so "-5" or " 5" give null, as does a value too large for
         * Int through toIntOrNull.
         */
        fun parseDigits(value: String): Int? = if (value.isEmpty() || value.any { !it.isDigit() }) null else value.toIntOrNull()

        /**
         * ISO Sunday (7) becomes 0, matching the numbering that toWeekdays produces.
         */
        fun toWeekdayIndex(date: LocalDate): Int = date.dayOfWeek.value.let { if (it == 7) 0 else it }
    }
}
