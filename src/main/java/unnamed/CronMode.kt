package unnamed

/** How an automation repeats: once at a date, on a daily/weekly/monthly cycle, or every N minutes/hours. */
enum class CronMode {
    ONCE,
    CYCLE,
    INTERVAL
}
