/*
 * A state entry that pairs a section group with its load state and items; toString prints it under
 * the name VideoItem.
 */
package unnamed

import com.solrodor.kmzs.bean.SectionGroupBean

data class SectionGroupVideoItem(
    val sectionGroup: SectionGroupBean,
    val loadState: LoadState2,
    val items: List<*>
) : AllInOneState() {
    override fun toString(): String {
        return "VideoItem(sectionGroup=$sectionGroup, loadState=$loadState, items=$items)"
    }
}
