package unnamed

/** When an automation last ran, as its card words it: today at a clock time, yesterday, or on a date. */
sealed class LastRunLabel {
    data class TodayClock(val clock: String) : LastRunLabel()

    data class Yesterday(val clock: String) : LastRunLabel()

    data class OnDate(val date: String, val clock: String) : LastRunLabel()
}
