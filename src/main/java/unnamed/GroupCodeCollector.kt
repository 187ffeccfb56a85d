package unnamed

import com.solrodor.kmzs.bean.SectionGroupBean

class GroupCodeCollector(
    val includeShortCuts: Boolean,
    val sectionGroups: List<SectionGroupBean>
) {

    suspend fun collect(scope: CoroutineScopeOwner): List<Any?> {
        val orderedGroupCodes = buildList {
            // Keeps only group codes listed in PreloadManager.shortcutGroupCodes, in section
            // order.
            sectionGroups.mapNotNull { it.groupCode.takeIf { code -> code in PreloadManager.shortcutGroupCodes } }
                .let { addAll(it) }
            if (includeShortCuts) {
                add("SHORT_CUTS")
            }
        }.distinct()
        val deferreds = orderedGroupCodes.map { groupCode ->
            CoroutineLauncher.async(scope) {
                // A null product list becomes an empty one, so every result slot holds a list.
                Group.getProductsList(groupCode, false, ignoreError = true) ?: emptyList()
            }
        }
        return CoroutineAwaits.awaitAll(deferreds)
    }
}
