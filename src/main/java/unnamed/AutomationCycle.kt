package unnamed

/** The cycle of a repeating automation; the server's schedule kinds "daily", "weekly", "monthly". */
enum class AutomationCycle {
    DAILY,
    WEEKLY,
    MONTHLY
}

/** The timing sheet's name for the cycle. */
typealias TimingCycle = AutomationCycle

typealias RepeatCycle = AutomationCycle
