package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj

/**
 * Cleans a home section's entries before they are shown.
 */
object SectionListUtils {
    /** Drops repeated entries, keeping the first: home entries by id, anything else by equality. */
    fun <T> filterItems(items: List<T>): List<T> =
        items.distinctBy { if (it is HomePreChildObj) it.id else it }
}
