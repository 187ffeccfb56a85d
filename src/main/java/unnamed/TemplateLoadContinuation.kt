/*
 * Loads user templates of one type for an AiPptTemplateDialog and writes them into the dialog's
 * list for that type. A failed request becomes null, and the result is dropped if a newer request
 * for that type has started or the binding is gone. The loading state is refreshed only when that
 * type's tab is the current one.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

/**
 * 模板加载 lambda 的异步实现
 */
suspend fun loadTemplateForSelection(
    dialog: AiPptTemplateDialog,
    type: TemplateType,
    requestId: Int,
    showErrorToast: Boolean
) {
    val templateType = when (type) {
        TemplateType.IMAGE -> "USER_IMAGE"
        TemplateType.TEXT -> "USER_TEXT"
    }
    val response = try {
        dialog.repository.getTemplateList(templateType, 20, 0)
    } catch (_: Throwable) {
        null
    }

    // 检查是否已被新的加载替代
    val isCurrentRequest = when (type) {
        TemplateType.IMAGE -> dialog.imageRequestId == requestId
        TemplateType.TEXT -> dialog.textRequestId == requestId
    }
    // A newer load changes the stored request id, so a stale response is ignored here, as is any
    // response that arrives after the binding is cleared.
    if (dialog.binding == null || !isCurrentRequest) return

    if (response == null) {
        // Error is set only when the list is still empty and showErrorToast is true, so templates
        // that are already shown stay after a failed refresh.
        if (dialog.getTemplateList(type).isEmpty() && showErrorToast) {
            dialog.setTabState(type, LoadState5.Error)
        }
        if (dialog.currentTab == type) dialog.updateLoadingState()
        return
    }

    val rawData = response.data ?: emptyList()
    rawData.forEach { template ->
        template.source = "USER"
        template.type = when (type) {
            TemplateType.IMAGE -> "IMAGE"
            TemplateType.TEXT -> "TEXT"
        }
    }
    // At most 20 templates are kept, even if more come back.
    val templateData = rawData.take(20)

    val list = dialog.getTemplateList(type)
    list.clear()
    list.addAll(templateData)
    dialog.setTabState(type, LoadState5.Success)
    // Runs after the list is refilled, so the saved selection is matched against the new
    // templates.
    AiPptTemplateDialog.restoreSelectedTemplate(dialog,templateData)

    if (dialog.currentTab == type) {
        dialog.updateLoadingState()
    }
}
