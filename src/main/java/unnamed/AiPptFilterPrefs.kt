/*
 * Stores filter option lists as JSON strings, one preference entry per filter code, with the key
 * built as "options_" plus the code, so code "a" uses "options_a". Blank codes are ignored by both
 * load and save, and saving an empty list writes an empty string.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.repository.sp.AiPptFilterSharePrefs
import kotlin.LazyThreadSafetyMode

class AiPptFilterPrefs(mode: Int) : PreferenceStore(mode) {

    companion object {
        private const val KEY_PREFIX = "options_"

        /**
         * One shared store, built on first access under a lock and passing mode 0.
         */
        val instance: AiPptFilterPrefs by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AiPptFilterPrefs(0) }
    }

    override fun getPreferencesName() = "sp_aippt_filter"

    fun loadOptions(filterCode: String): List<PptTemplateFilterOption> {
        if (filterCode.isBlank()) return emptyList()
        val key = "${KEY_PREFIX}${filterCode}"
        val json = getString(key, "")
        if (json.isNullOrBlank()) return emptyList()
        // Any parse failure gives an empty list instead of throwing, so a missing, empty or
        // unreadable entry all read back as no options.
        return runCatching {
            PayHelper.fromJsonToken<List<PptTemplateFilterOption>>(json, AiPptFilterSharePrefs.FilterOptionListType())
        }.getOrNull().orEmpty()
    }

    fun saveOptions(filterCode: String, options: List<PptTemplateFilterOption>) {
        if (filterCode.isBlank()) return
        val key = "${KEY_PREFIX}${filterCode}"
        if (options.isEmpty()) {
            putString(key, "")
            return
        }
        val json = runCatching { PayHelper.toJson(options) }.getOrNull().orEmpty()
        putString(key, json)
    }
}
