package unnamed

import java.time.LocalDate
import java.time.LocalTime

/** The values an automation's edit sheet opens with, parsed from the saved automation. */
data class ScheduleSeed(
    val id: Long,
    val name: String,
    val prompt: String,
    val channel: String,
    /** The automation was saved as a cron schedule, so an edit keeps it one. */
    val keepCron: Boolean,
    val mode: CronMode,
    val cycle: AutomationCycle,
    val time: LocalTime,
    val weekdays: List<Int>,
    val dayOfMonth: Int,
    val onceDate: LocalDate,
    val intervalText: String,
    val intervalUnit: IntervalUnit,
)
