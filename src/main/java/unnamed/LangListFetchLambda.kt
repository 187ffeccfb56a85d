/*
 * Fetches the translatable language list. When the response passes isSus, it replaces
 * LanguageLoader.langList and stores the list as JSON under lang_list_info, or clears that entry
 * if the list is empty. Failures are caught and leave both unchanged.
 */
package unnamed

import com.solrodor.kmzs.bean.LangResult

internal suspend fun LanguageInfoStore.fetchLangList() {
    runCatching { NetworkInterceptorConfig.instance.apiService().getTranslateLanguages() }.onSuccess { langInfo ->
        if (langInfo.isSus()) {
            val mutableList = LanguageLoader.langList
            mutableList.clear()
            mutableList.addAll((langInfo!!.result as LangResult).languages)
            // 保存到本地存储
            this.let {
                if (mutableList.isNotEmpty()) {
                    it.putString2("lang_list_info",PayHelper.toJson(mutableList))
                } else {
                    it.putString2("lang_list_info",null)
                }
            }
        }
    }
}
