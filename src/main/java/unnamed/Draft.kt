/*
 * Holds the inputs for one automation: name, prompt and channel, schedule mode and cycle, time,
 * weekdays, day of month, one-off date, interval text and unit, zone and an idempotency key.
 */
package unnamed

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

internal data class Draft(
    val name: String,
    val prompt: String,
    val channel: String,
    val mode: CronMode,
    val cycle: AutomationCycle,
    val time: LocalTime,
    val weekdays: List<DayOfWeek>,
    val dayOfMonth: Int,
    val onceDate: LocalDate,
    val intervalText: String,
    val intervalUnit: IntervalUnit,
    val zone: ZoneId,
    val idempotencyKey: String,
)
