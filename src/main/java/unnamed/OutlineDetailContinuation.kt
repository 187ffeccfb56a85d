/*
 * Fetches outline details for the two task ids. Any exception or null result shows a toast;
 * otherwise the converted outline replaces PptState.outline and the view refreshes.
 */
package unnamed

import com.solrodor.kmzs.R

suspend fun AiPptOutlinePreviewFragment.loadOutlineDetail(taskId: String, backendTaskId: String) {
    val detail = runCatching {
        pageDecoration.value.fetchOutlineDetail(taskId = taskId, backendTaskId = backendTaskId)
    }.getOrNull()
    if (detail == null) {
        ToastUtils2.showResource(R.string.string_request_failed)
        return
    }
    PptState.outline = detail.toPptOutline()
    refreshOutline()
}
