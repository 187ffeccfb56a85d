/*
 * Groups a session's slide outlines and docs under its session id.
 */
package unnamed

data class SlidesArtifactIndex(
    val sessionId: String,
    val outlines: List<SlidesArtifactOutline>,
    val docs: List<SlidesArtifactDoc>
)
