/*
 * State item pairing a section group with its load state and its items.
 */
package unnamed

import com.solrodor.kmzs.bean.SectionGroupBean

data class ShortDramaItem(
    val sectionGroup: SectionGroupBean,
    val loadState : LoadState2,
    val items : List<Any>
): AllInOneState()
