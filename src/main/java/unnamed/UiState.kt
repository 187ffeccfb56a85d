/*
 * Holds playback, buffering and sharing flags plus progress, duration and display texts.
 */
package unnamed

data class UiState(
        val playing: Boolean,
        val buffering: Boolean,
        val sharing: Boolean,
        val progress: Float,
        val durationMs: Long,
        val positionText: String,
        val durationText: String
)
