/*
 * Formats milliseconds as m:ss, or as h:mm:ss from one hour up, dropping partial seconds.
 */
package unnamed

object TimeFormat {

    fun formatDuration(ms: Long): String {
        if (ms <= 0L) {
            return "0:00"
        }

        // Example: 3725400 ms is 3725 s, which gives "1:02:05".
        val totalSeconds = ms / 1000L
        val hours = totalSeconds / 3600L
        val minutes = (totalSeconds % 3600L) / 60L
        val seconds = totalSeconds % 60L

        return if (hours > 0) {
            "%d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%d:%02d".format(minutes, seconds)
        }
    }
}
