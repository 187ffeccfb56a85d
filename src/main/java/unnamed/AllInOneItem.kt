/*
 * Holds one section group with its load state and item list as a case of AllInOneState.
 */
package unnamed

import com.solrodor.kmzs.bean.SectionGroupBean

class AllInOneItem(
    val sectionGroup: SectionGroupBean,
    val loadState: LoadState2,
    val items: List<Any>
) : AllInOneState() {

    /**
     * Two items are equal only when group, load state and list all match, so a copy with a changed
     * list counts as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AllInOneItem) return false
        if (sectionGroup != other.sectionGroup) return false
        if (loadState != other.loadState) return false
        if (items != other.items) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sectionGroup.hashCode()
        result = 31 * result + loadState.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "AllInOneItem(sectionGroup=$sectionGroup, loadState=$loadState, items=$items)"
    }
}
