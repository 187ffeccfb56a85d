/*
 * Deletes a template through repository, then drops entries with the given identity from the image
 * and text lists. It then repairs preselectIdentityOriginal, preselectIdentity and
 * selectedTemplate. Every path ends with updateListVisibility, except the failure path and the
 * early returns taken when binding is null after a suspension.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

/**
 * 删除指定标识的模板并处理预选状态。
 * 逻辑：
 * 1. 调用 repository 删除模板，异常视为删除失败。
 * 2. 删除成功后，从本地列表中移除该模板。
 * 3. 如果删除的模板是原始预选项或当前预选项，则重新确定预选模板。
 */
suspend fun SlidesTemplateSheet.selectTemplate(identity: String, originalIdentity: String?) {
    // A null originalIdentity throws inside runCatching and, like any repository exception, counts
    // as a failed delete.
    val deleted = runCatching { repository.deleteTemplate(originalIdentity!!) }.getOrDefault(false)
    if (binding == null) return
    if (!deleted) {
        // 删除失败时提示用户
        ToastUtil.showResource(R.string.string_request_failed)
        return
    }
    // 删除成功：把该模板从本地列表中移除。
    myImageTemplates.removeAll { it.templateIdentity == identity }
    myTextTemplates.removeAll { it.templateIdentity == identity }
    // 判断被删掉的是不是原始预选模板。
    val deletedOriginal = identity.isNotBlank() && identity == preselectIdentityOriginal
    // 判断被删掉的是不是当前预选模板。
    val deletedCurrent = identity == preselectIdentity
    // 删掉的是原始预选时，重新获取一个预选模板。
    if (deletedOriginal) {
        // This branch also handles the case where the deleted identity is the current one too, so
        // the current-only branch below never sees it.
        val fallbackSelected = fetchSelectedTemplate()
        // 挂起返回后界面可能已经销毁，此时不再更新状态。
        if (binding == null) return
        // With no fallback this stores "", which the isNotBlank checks treat as having no original
        // preselection.
        preselectIdentityOriginal = fallbackSelected?.templateIdentity ?: ""
        // 如果删掉的也是当前预选模板，就把新模板同时设为当前模板。
        if (deletedCurrent) {
            selectedTemplate = fallbackSelected
            preselectIdentity = preselectIdentityOriginal
        }
        if (fallbackSelected != null) {
            onSelectionChanged?.invoke(fallbackSelected)
        }
        updateListVisibility()
        return
    }
    // 删掉的是当前预选模板时，先在本地各处缓存里查找原始预选模板。
    if (deletedCurrent) {
        // The lookup order is the image list, the text list, the loading views, then the default
        // manager's cache; the first match wins.
        val replacement = if (preselectIdentityOriginal.isNotBlank()) {
            sequenceOf(
                myImageTemplates.firstOrNull { it.templateIdentity == preselectIdentityOriginal },
                myTextTemplates.firstOrNull { it.templateIdentity == preselectIdentityOriginal },
                loadingViews.firstOrNull { it.templateIdentity == preselectIdentityOriginal },
                AiPptDefaultTemplateManager.cachedTemplate
                    ?.takeIf { it.templateIdentity == preselectIdentityOriginal }
            ).firstOrNull { it != null }
        } else {
            null
        }
        // 如果在本地缓存中找到了，直接用它作为当前模板。
        if (replacement != null) {
            selectedTemplate = replacement
            preselectIdentity = replacement.templateIdentity
            updateListVisibility()
            return
        }
        // 本地找不到时，重新获取预选模板。
        val refreshed = fetchSelectedTemplate()
        if (binding == null) return
        selectedTemplate = refreshed
        // A null refresh clears both the current selection and its identity.
        preselectIdentity = refreshed?.templateIdentity ?: ""
        updateListVisibility()
        return
    }
    // 其它情况只需刷新列表。
    updateListVisibility()
}
