package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj

/**
 * Media of a home recommendation card: an entry with a background image shows it as a preview
 * (the picture and its small copy), an entry without one shows its icon as the cover.
 */
object HomeMediaResolver {

    /** The preview picture: the background image, or null when the entry has none. */
    fun getPreviewUrl(item: HomePreChildObj): String? = HomeItemFormatter.primaryImageUrl(item)

    /** The small copy of the preview picture, or null. */
    fun getPreviewPath(item: HomePreChildObj): String? =
        if (getPreviewUrl(item) != null) item.bgImageThumbUrl?.takeIf { it.isNotBlank() } else null

    /** The cover shown when there is no preview: the entry's first icon. */
    fun getCoverUrl(item: HomePreChildObj): String? = HomeItemFormatter.fallbackImageUrl(item)
}
