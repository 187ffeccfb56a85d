/*
 * Refills the shared langList from the stored lang_list_info JSON, or with English and Chinese
 * defaults when nothing is stored. It then launches fetchLangList in a new default scope and
 * suspends until that job finishes.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LangBean

object LanguageLoader {
    @JvmField
    val langList = ArrayList<LangBean>()

    @JvmStatic
    suspend fun loadLanguages() {
        langList.clear()
        val string =
            LanguageInfoStore.instance.value.getString2("lang_list_info", null)
        val list = string?.let {
            // A blank stored string also takes the defaults; if parseList returns null for a
            // non-blank string, the !! throws.
            if (it.isNotBlank()) AppUtils.parseList(LangBean::class.java, it)!! else null
        } ?: mutableListOf(
            LangBean().apply {
                language = "en"
                name = AppUtils.getStringResource(R.string.str_lang_en_name)
            },
            LangBean().apply {
                language = "zh"
                name = AppUtils.getStringResource(R.string.str_lang_zh_name)
            }
        )

        langList.addAll(list)

        val launch = CoroutineLauncher.launch(CoroutineScopes.newDefaultScope(), null, null, { LanguageInfoStore.instance.value.fetchLangList() })
        launch.join()
    }
}
