package unnamed

/**
 * Image URL helpers for list covers.
 */
object UrlUtils {
    @JvmStatic
    fun isSvg(url: String?): Boolean = FileDirs.isSvg(url)

    /** The thumbnail when there is one, else the full image; "" when both are blank. */
    @JvmStatic
    fun pickUrl(url: String?, thumbUrl: String?): String =
        thumbUrl?.takeIf { it.isNotBlank() } ?: url?.takeIf { it.isNotBlank() } ?: ""
}
