/*
 * Formats a millisecond count as m:ss, or h:mm:ss once it reaches an hour; for example, 3,725,000
 * gives 1:02:05.
 */
package unnamed

object DurationFormat {
    fun formatDuration(duration: Long): String {
        // Zero and negative durations both print as 0:00.
        if (duration <= 0) return "0:00"

        val seconds = duration / 1000
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        val s = seconds % 60

        return if (h > 0) {
            String.format("%d:%02d:%02d", h, m, s)
        } else {
            String.format("%d:%02d", m, s)
        }
    }
}
