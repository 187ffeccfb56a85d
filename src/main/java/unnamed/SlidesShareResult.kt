/*
 * Holds a pptId with its download URL, filename and share URL, compared by value.
 */
package unnamed

data class SlidesShareResult(
    val pptId: String,
    val downloadUrl: String,
    val filename: String,
    val shareUrl: String,
)
