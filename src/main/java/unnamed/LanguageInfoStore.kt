/*
 * Preferences store named language_info, shared through one lazily created instance. targetLang
 * parses the JSON stored under target_lang and falls back to a LangBean for en.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LangBean
import kotlin.LazyThreadSafetyMode

class LanguageInfoStore(mode: Int) : PreferenceStore(mode) {

    companion object {
        @JvmField
        val instance: Lazy<LanguageInfoStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LanguageInfoStore(0)
        }
    }

    override fun getPreferencesName(): String = "language_info"

    val targetLang: LangBean
        get() {
            val json = getString2("target_lang", null)
            // Null, empty and blank JSON all take the fallback; non-blank JSON that parses to null
            // fails at the non-null assertion.
            return if (!json.isNullOrBlank()) {
                JsonParser.fromJsonClassCached(LangBean::class.java, json)!!
            } else {
                LangBean().apply {
                    name = AppUtils.getStringResource(R.string.str_lang_en_name)
                    language = "en"
                }
            }
        }
}
