package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LangBean

/** The source ("dst") and target languages the translate shortcut currently uses. */
object LanguageDefaults {

    /** The auto-detect source entry (language "check"). */
    val autoCheckLang: LangBean
        get() = LangBean().apply {
            language = "check"
            name = AppUtils.getStringResource(R.string.str_auto_check_info)
        }

    /** "dst" (source) and "target" language; the source starts as auto-detect, the target as the stored one. */
    val defaultParams: MutableMap<String, LangBean> = HashMap<String, LangBean>().apply {
        put("dst", autoCheckLang)
        // Read once, when the defaults are first used.
        put("target", LanguageInfoStore.instance.value.targetLang)
    }
}
