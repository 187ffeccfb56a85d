/*
 * A UI action carrying the loaded image styles, stamped with the time it was built. Equality and
 * hash include that timestamp, so two actions holding equal style lists but built in different
 * milliseconds are not equal.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageStyleBean

class FetchImageStylesSuccess(imageStyles: ArrayList<GenImageStyleBean>) : UiAction() {
    val imageStyles: List<GenImageStyleBean> = imageStyles

    /** The styles loaded as a plain list (entries that are not styles are left out). */
    constructor(items: List<*>) : this(ArrayList(items.filterIsInstance<GenImageStyleBean>()))
    val timestamp: Long = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FetchImageStylesSuccess) return false
        if (imageStyles != other.imageStyles) return false
        // The timestamp check keeps separately built actions with the same styles distinct.
        return timestamp == other.timestamp
    }

    override fun hashCode(): Int = imageStyles.hashCode() * 31 + timestamp.hashCode()

    override fun toString(): String =
        "FetchImageStylesSuccessAction(imageStyles=$imageStyles, timestamp=$timestamp)"
}
