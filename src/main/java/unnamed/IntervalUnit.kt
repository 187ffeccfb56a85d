package unnamed

/** Unit of an interval automation's period. */
enum class IntervalUnit(val millis: Long) {
    MINUTE(60_000L),
    HOUR(3_600_000L)
}
