/*
 * Fetches model groups, then the model list, then the icon map, one after another. Each response
 * is only logged and summed up in a toast, and nothing is stored. Each call is wrapped in
 * runCatching, so an exception is logged and treated like a failed response instead of stopping
 * the later requests. A response counts as successful only when isSus() is true; otherwise its
 * message and raw JSON are logged.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadChatModels() {
    val apiService = NetworkInterceptorConfig.apiService()
    val groupResult = runCatching { apiService.listAiModelGroups() }
    groupResult.exceptionOrNull()?.let {
        LogHelper.e("ChatModelGroupDebug", "getGroupModels exception: $it")
    }
    val groups = groupResult.getOrNull()
    // groups is null when the call threw, so both a thrown call and a non-success flag take the
    // failure branch.
    if (groups?.isSus() == true) {
        // A successful response with a null result is logged as size 0.
        val groupList = groups.result ?: emptyList()
        LogHelper.e(
            "ChatModelGroupDebug",
            "getGroupModels 成功 size=${groupList.size} json=${CommonUtils3.toJson(groups)}"
        )
        groupList.forEach { group ->
            val models = group.models ?: emptyList()
            val modelsText = models.joinToString { model -> "${model.code}(${model.name})" }
            LogHelper.e(
                "ChatModelGroupDebug",
                "group name=${group.name} desc=${group.desc} vip=${group.isVip} hot=${group.isHot} new=${group.isNew} models=$modelsText"
            )
        }
    } else {
        LogHelper.e(
            "ChatModelGroupDebug",
            "getGroupModels 失败: ${groups?.message?.messageInfo} raw=${groups?.let { CommonUtils3.toJson(it) }}"
        )
    }
    val params = linkedMapOf<String, String>()
    // all=1 is sent only when the saved flag is true; otherwise the map stays empty.
    if (FirstTimesPrefs.getInstance().getBoolean("key_is_load_all_model_v2", false)) {
        params["all"] = "1"
    }
    val categoryResult = runCatching { apiService.listAiModels(params) }
    categoryResult.exceptionOrNull()?.let {
        LogHelper.e("ChatModelGroupDebug", "getCategoryModels exception: $it")
    }
    val categories = categoryResult.getOrNull()
    if (categories?.isSus() == true) {
        val categoryList = categories.result ?: emptyList()
        LogHelper.e(
            "ChatModelGroupDebug",
            "getCategoryModels 成功 size=${categoryList.size} params=$params json=${CommonUtils3.toJson(categories)}"
        )
    } else {
        LogHelper.e(
            "ChatModelGroupDebug",
            "getCategoryModels 失败: ${categories?.message?.messageInfo} raw=${categories?.let { CommonUtils3.toJson(it) }}"
        )
    }
    val iconMapResult = runCatching { apiService.getModelIconMap() }
    iconMapResult.exceptionOrNull()?.let {
        LogHelper.e("ChatModelGroupDebug", "getModelIconMap exception: $it")
    }
    val iconMap = iconMapResult.getOrNull()
    if (iconMap?.isSus() == true) {
        val iconList = iconMap.result ?: emptyList()
        LogHelper.e(
            "ChatModelGroupDebug",
            "getModelIconMap 成功 size=${iconList.size} json=${CommonUtils3.toJson(iconMap)}"
        )
    } else {
        LogHelper.e(
            "ChatModelGroupDebug",
            "getModelIconMap 失败: ${iconMap?.message?.messageInfo} raw=${iconMap?.let { CommonUtils3.toJson(it) }}"
        )
    }
    // takeIf turns an unsuccessful response into the failure text even if it has a result. For
    // example, groups of size 5, a failed model list and 12 icons show 5, the failure text and 12.
    ToastUtils2.showMessage(
        "模型组=${groups?.takeIf { it.isSus() }?.result?.size ?: "失败"} 列表=${categories?.takeIf { it.isSus() }?.result?.size ?: "失败"} 图标=${iconMap?.takeIf { it.isSus() }?.result?.size ?: "失败"}"
    )
}
