package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj

/**
 * Reads what the home lists show from a home entry: texts, its image and thumbnail addresses, and
 * the keys that mark an entry as already seen, so its "new" badge shows only until then.
 */
object HomeItemFormatter {

    /** Callers hand this object back to [buildExtra]. */
    val instance: HomeItemFormatter get() = this

    /** Keys of the entries already seen. */
    val collectedKeys: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

    val keyResolver = KeyResolver

    object KeyResolver {
        /** The entry's id, or null for an entry without one. */
        fun primaryKey(item: HomePreChildObj): String? = if (item.id != 0L) "id:${item.id}" else null
    }

    /** The feature the entry opens, or null when it names none. */
    fun secondaryKey(item: HomePreChildObj): String? {
        val subType = item.targetSubType?.trim().orEmpty()
        if (subType.isEmpty()) return null
        return "type:${item.functionType?.trim().orEmpty()}/$subType"
    }

    /** Whether the entry still shows its "new" badge: flagged new and none of its keys seen yet. */
    fun buildExtra(formatter: HomeItemFormatter, item: HomePreChildObj): Boolean {
        if (item.isNew != 1) return false
        val keys = listOfNotNull(formatter.keyResolver.primaryKey(item), formatter.secondaryKey(item))
        return keys.none { it in formatter.collectedKeys }
    }

    fun primaryText(item: HomePreChildObj): String? = item.title?.takeIf { it.isNotBlank() }

    fun secondaryText(item: HomePreChildObj): String? = item.subTitle?.takeIf { it.isNotBlank() }

    /** The big picture of the entry: its background image, else its first icon. */
    fun primaryImageUrl(item: HomePreChildObj): String? = item.bgImage?.takeIf { it.isNotBlank() }

    fun fallbackImageUrl(item: HomePreChildObj): String? = item.iconConfig?.firstOrNull { it.isNotBlank() }

    fun picUrl(item: HomePreChildObj): String? = primaryImageUrl(item) ?: fallbackImageUrl(item)

    /** The small copy of [picUrl], from the same source. */
    fun thumbUrl(item: HomePreChildObj): String? =
        if (primaryImageUrl(item) != null) {
            item.bgImageThumbUrl?.takeIf { it.isNotBlank() }
        } else {
            item.iconConfigThumbs?.firstOrNull { it.isNotBlank() }
        }

    fun imageUrl(item: HomePreChildObj): String? = picUrl(item)

    fun getImageUrl(item: HomePreChildObj): String? = picUrl(item)

    fun getThumbnailUrl(item: HomePreChildObj): String? = thumbUrl(item)
}
