/*
 * AllInOneState value holding a section group, its load state and untyped model groups and map.
 */
package unnamed

import com.solrodor.kmzs.bean.SectionGroupBean

data class TextModelsItem(
    val sectionGroup: SectionGroupBean,
    val loadState: LoadState2,
    val modelGroups: List<*>,
    val modelListMap: Map<*, *>,
) : AllInOneState()
