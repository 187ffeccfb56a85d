/*
 * Builds an ordered list of group codes and loads each code's section items concurrently on the
 * given scope. The list holds section group codes found in PreloadManager.shortcutGroupCodes, in
 * section order, plus "SHORT_CUTS" when requested.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll

import com.solrodor.kmzs.bean.SectionGroupBean

class GroupCodeCollector(
    val includeShortCuts: Boolean,
    val sectionGroups: List<SectionGroupBean>
) {

    suspend fun collect(scope: CoroutineScope): List<Any?> {
        val orderedGroupCodes = buildList {
            sectionGroups.mapNotNull { it.groupCode.takeIf { code -> code in PreloadManager.shortcutGroupCodes } }
                .let { addAll(it) }
            if (includeShortCuts) {
                add("SHORT_CUTS")
            }
        }.distinct()
        val deferreds = orderedGroupCodes.map { groupCode ->
            CoroutineLauncher.async(scope) {
                // Each group's items load in parallel into PreloadManager's state.
                PreloadManager.loadSectionItems(groupCode)
            }
        }
        return deferreds.awaitAll()
    }
}
