/*
 * Holds immutable values for a named prompt with its channel and schedule settings, and as a data
 * class it gets value equality and copy.
 */
package unnamed

import java.time.LocalDate
import java.time.LocalTime

data class Seed(
    val id: Long,
    val name: String,
    val prompt: String,
    val channel: String,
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
