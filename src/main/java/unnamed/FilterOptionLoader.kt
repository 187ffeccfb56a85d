/*
 * Loads filter options for one key, preferring the repository and falling back to the local cache.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplateFilterOption

class FilterOptionLoader(
    private val key: String,
    private val repository: AiPptRepository,
) {
    suspend fun load(): List<PptTemplateFilterOption> {
        // A fetch error becomes an empty list, and entries whose value and label are both blank
        // are dropped.
        var options = runCatching {
            repository.fetchTemplateCategories(key)
                .filter { it.value.isNotBlank() || it.label.isNotBlank() }
        }.getOrDefault(emptyList())

        if (options.isNotEmpty()) {
            // Only the style and color keys update the shared in-memory lists; other keys are only
            // cached, and a failed save is ignored.
            if (key == "style") {
                FilterJobHolder.styleFilters = options.toList()
            } else if (key == "color") {
                FilterJobHolder.colorFilters = options.toList()
            }
            runCatching {
                AiPptFilterPrefs.instance.saveOptions(key, options)
            }
        } else {
            // 远端筛选项为空时读取本地缓存
            options = runCatching {
                AiPptFilterPrefs.instance.loadOptions(key)
            }.getOrDefault(emptyList())
        }

        return options
    }
}
