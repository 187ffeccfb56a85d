/*
 * Saves an edited outline through the repository, then updates the fragment from the saved
 * outline. The confirm button is re-enabled whatever the result. Only a non-null outline with a
 * non-blank projectId is stored in PptState; the fragment then leaves editing mode, the adapter's
 * pages are replaced, and the point cost text is updated.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.bean.PptOutline

/**
 * 请求更新大纲并刷新 UI
 */
class PptOutlineLoader(
    val presenter: AiPptOutlinePreviewFragment,
    val projectId: String,
    val pageIndex: Int,
    val outlinePages: List<String>,
    val topic: String,
) {
    suspend fun load() {
        // Any exception from saveOutline becomes a null outline, which is handled the same way as
        // a response with a blank projectId.
        val result = runCatching {
            presenter.repository.value.saveOutline(projectId, topic, outlinePages)
        }
        val updated: PptOutline? = result.getOrNull()
        presenter.binding.confirmButton.apply {
            isEnabled = true
            alpha = 1.0f
        }
        if (updated == null || updated.projectId.isBlank()) {
            ToastUtils2.showResource(R.string.string_request_failed)
            return
        }
        PptState.outline = updated
        presenter.updateOutline(projectId, updated)
        presenter.hideKeyboard()
        presenter.getOutlineAdapter().clearEdit()
        presenter.setScrollEnabled(true)
        presenter.setEditing(false)
        presenter.updateBottomMargin()
        val outlineAdapter = presenter.getOutlineAdapter()
        val pages = updated.pages.toList()
        val items = outlineAdapter.pages
        val oldSize = items.size
        items.clear()
        items.addAll(pages)
        // Same page count: only the edited page needs a refresh
        if (oldSize == items.size && pageIndex >= 0 && pageIndex < items.size) {
            outlineAdapter.notifyItemChanged(pageIndex)
        } else {
            outlineAdapter.notifyDataSetChanged()
        }
        presenter.binding.pointCostText.text = updated.pointCost.toString()
    }
}
