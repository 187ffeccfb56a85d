package unnamed

import java.time.LocalTime

/**
 * intervalText is a String so it can hold raw input; default interval is 5 minutes.
 */
data class CronForm(
    val mode: CronMode,
    val cycle: AutomationCycle = AutomationCycle.DAILY,
    val time: LocalTime = LocalTime.MIDNIGHT,
    /** Weekdays by schedule number: 0 is Sunday, 1 to 6 Monday to Saturday. */
    val weekdays: List<Int> = emptyList(),
    val dayOfMonth: Int? = null,
    /** 自定义间隔：取值（字符串）；单位见 [intervalUnit]。 */
    val intervalText: String = "5",
    /** 自定义间隔单位。 */
    val intervalUnit: IntervalUnit = IntervalUnit.MINUTE,
)
