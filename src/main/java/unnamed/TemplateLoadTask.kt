/*
 * Fetches user templates for one slot kind and ignores results from stale or detached loads.
 * Otherwise it refills that kind's list on the sheet and sets its load state, refreshing
 * visibility only when that kind is shown.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

/**
 * 拉取当前分组的用户模板；仅当该分组的加载序号未变时写入结果，成功后刷新列表并恢复选中；失败且列表为空时置 Error。
 */
internal suspend fun templateLoadTask(sheet: SlidesTemplateSheet, type: SlotKind, page: Int, reportEmpty: Boolean) {
    val source = when (type) {
        SlotKind.IMAGE -> "USER_IMAGE"
        SlotKind.TEXT -> "USER_TEXT"
    }
    // A thrown fetch becomes null, which is then handled like a failed load.
    val response = runCatching {
        sheet.repository.fetchTemplates(source, 10, 0, null, null, null, null, null, null)
    }.getOrNull()
    // With no binding the sheet's view is gone, so nothing is updated.
    if (sheet.binding == null) {
        return
    }
    // 忽略已被更新的请求覆盖的旧结果
    when (type) {
        SlotKind.IMAGE -> {
            if (sheet.imageLoadPage != page) {
                return
            }
        }
        SlotKind.TEXT -> {
            if (sheet.textLoadPage != page) {
                return
            }
        }
    }
    // On failure the existing items stay. Error is set only when the list is empty and reportEmpty
    // is true.
    if (response == null) {
        if (sheet.getTemplateList(type).isEmpty() && reportEmpty) {
            sheet.setLoadState(type, LoadState3.Error)
        }
        if (sheet.currentType == type) {
            sheet.updateListVisibility()
        }
        return
    }
    val items = response.data ?: emptyList()
    items.forEach { item ->
        item.source = "USER"
        item.type = when (type) {
            SlotKind.IMAGE -> "IMAGE"
            SlotKind.TEXT -> "TEXT"
        }
    }
    // At most 10 items are kept, so 14 returned become 10.
    val limited = items.take(10)
    val list = sheet.getTemplateList(type)
    list.clear()
    list.addAll(limited)
    sheet.setLoadState(type, LoadState3.Success)
    sheet.applyPreselection(limited)
    if (sheet.currentType == type) {
        sheet.updateListVisibility()
    }
}
