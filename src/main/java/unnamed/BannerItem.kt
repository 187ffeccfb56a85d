/*
 * State entry that pairs a section group with its load state and child items.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.SectionGroupBean

data class BannerItem(
    val sectionGroup: SectionGroupBean,
    val loadState: LoadState2,
    val items: List<HomePreChildObj>,
) : AllInOneState()
