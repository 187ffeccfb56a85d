package unnamed

import java.time.LocalTime

/**
 * intervalText is a String so it can hold raw input; default interval is 5 minutes.
 */
data class CronForm(
    val mode: CronMode,
    val cycle: AutomationCycle = AutomationCycle.DAILY,
    val time: LocalTime = LocalTime.MIDNIGHT,
    val weekdays: List<java.time.DayOfWeek> = emptyList(),
    val dayOfMonth: Int? = null,
    /** 自定义间隔：取值（字符串）；单位见 [intervalUnit]。 */
    val intervalText: String = "5",
    /** 自定义间隔单位。 */
    val intervalUnit: IntervalUnit = IntervalUnit.MINUTE,
)
