package unnamed

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

/** The automation form as submitted; ScheduleBuilder turns it into a create body. */
data class ScheduleDraft(
    val title: String,
    val prompt: String,
    val channel: String,
    val repeat: CronMode,
    val cycle: AutomationCycle,
    val time: LocalTime,
    val weekdays: List<Int>,
    val monthDay: Int,
    val date: LocalDate,
    val intervalValue: String,
    val intervalUnit: IntervalUnit,
    val timezone: ZoneId,
    /** Sent with the create call so a repeated submit is not created twice. */
    val idempotencyKey: String,
)
