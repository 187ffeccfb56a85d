package unnamed

/**
 * Picks the address a list shows for a picture: its thumbnail when it has one, else the full
 * picture, else "".
 */
object TalentImageUrls {
    @JvmStatic
    fun resolve(url: String?, thumbUrl: String?): String =
        thumbUrl?.takeIf { it.isNotBlank() } ?: url?.takeIf { it.isNotBlank() } ?: ""

    /** The picture at [index] of parallel lists of pictures and their thumbnails. */
    @JvmStatic
    fun resolve(index: Int, images: List<String>?, thumbs: List<String>?): String =
        resolve(images?.getOrNull(index), thumbs?.getOrNull(index))

    @JvmStatic
    fun resolveThumbnail(index: Int, images: List<String>?, thumbs: List<String>?): String = resolve(index, images, thumbs)

    @JvmStatic
    fun resolveUrl(url: String?, thumbUrl: String?): String = resolve(url, thumbUrl)

    @JvmStatic
    fun preferredUrl(url: String?, thumbUrl: String?): String = resolve(url, thumbUrl)

    @JvmStatic
    fun pickImageUrl(url: String?, thumbUrl: String?): String = resolve(url, thumbUrl)
}
