/*
 * Fetches the next page of twenty library templates for the dialog, filtered by its style and
 * color ids, and appends them to its visible list. A failed request only shows a toast; page
 * number and paging state change only on success.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

class AiPptTemplateLoader(private val dialog: AiPptTemplateDialog) {
    suspend fun load() {
        val repository = dialog.repository
        val response = runCatching {
            repository.get(
                endpoint = "SYSTEM_IMAGE",
                page = dialog.libraryPage,
                pageSize = 20,
                templateIds = dialog.styleFilterId,
                colorIds = dialog.colorFilterId
            )
        }.getOrNull()
        // Reset before the null check so that a failed request also clears the loading flag.
        dialog.isLibraryLoading = false
        if (response == null) {
            ToastUtils2.showResource(R.string.string_request_failed)
            return
        }
        val items = response.data.orEmpty()
        dialog.visibleLibraryIds.addAll(items)
        // The page advances by one for each page received.
        dialog.libraryPage += 1
        dialog.canLoadMore = response.hasNext
        dialog.restoreSelectedTemplate(items)
        dialog.libraryAdapter.value.submitList(dialog.visibleLibraryIds.toList())
    }
}
