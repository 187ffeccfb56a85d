/*
 * Gson type token capturing List<PptTemplateFilterOption> for generic deserialization.
 */
package com.solrodor.kmzs.repository.sp

import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.PptTemplateFilterOption

class AiPptFilterSharePrefs(
) {
    class FilterOptionListType : TypeToken<List<PptTemplateFilterOption>>()
}
