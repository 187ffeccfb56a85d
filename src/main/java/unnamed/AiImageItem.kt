/*
 * Holds one section group, its load state and untyped items.
 */
package unnamed

import com.solrodor.kmzs.bean.SectionGroupBean

data class AiImageItem(
    val sectionGroup: SectionGroupBean,
    val loadState: LoadState2,
    val items: List<*>,
) : AllInOneState()
