package unnamed

import java.time.LocalDate

/** The date helpers of ParcelUtils.kt as its callers name them ([ClawHistoryAdapter]). */
object ParcelUtils {
    /** The local date (device time zone) of [millis]. */
    fun mill2LocalDate(millis: Long): LocalDate = millis.toLocalDate()

    /** yyyy/MM/dd. */
    fun formatDate(date: LocalDate): String = unnamed.formatDate(date)
}
