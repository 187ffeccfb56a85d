/*
 * An immutable snapshot of the player widget state, which gets equality and copy from the data
 * class members.
 */
package unnamed

/**
 * Pure UI snapshot — what the player widgets should look like right now.
 */
data class VideoPlayerUiState(
    val currentIndex: Int,
    val playing: Boolean,
    val loading: Boolean,
    val hasFirstFrame: Boolean,
    val progress: Float,
    val positionText: String,
    val durationText: String,
    val durationMs: Long,
    val videoWidth: Int,
    val videoHeight: Int,
) {
    /**
     * The output is labelled UiState rather than with the class name and lists every field in
     * declaration order.
     */
    override fun toString(): String =
        "UiState(currentIndex=$currentIndex, playing=$playing, loading=$loading, " +
            "hasFirstFrame=$hasFirstFrame, progress=$progress, positionText=$positionText, " +
            "durationText=$durationText, durationMs=$durationMs, videoWidth=$videoWidth, " +
            "videoHeight=$videoHeight)"
}
