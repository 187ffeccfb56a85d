/*
 * Holds one slides artifact's ids, title, status, cover URL and createTime.
 */
package unnamed

data class SlidesArtifactDoc(
    val pptId: String,
    val outlineId: String,
    val title: String,
    val status: ArtifactStatus,
    val coverImageUrl: String,
    val createTime: Long
)
