/*
 * Value holder for one outline's id, title, status and creation time.
 */
package unnamed

data class SlidesArtifactOutline(
    val outlineId: String,
    val title: String,
    val status: ArtifactStatus,
    val createTime: Long
)
