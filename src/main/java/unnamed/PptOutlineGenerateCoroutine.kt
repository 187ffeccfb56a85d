/*
 * Saves the edited outline pages through the fragment's repository and then takes the fragment out
 * of edit mode. On success it stores the result in PptState, applies it to the preview, and
 * rebuilds the outline list. If exactly one page was removed at pageIndex, the list is animated as
 * a single removal.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage
import kotlinx.coroutines.CoroutineScope

// Saves the outline and refreshes the preview; a single removed page is animated as a removal
class PptOutlineGenerateCoroutine(
    private val controller: AiPptOutlinePreviewFragment,
    private val taskId: String,
    private val pageIndex: Int,
    private val pages: List<PptOutlinePage>,
    private val prompt: String,
) : suspend (CoroutineScope) -> Unit {
    /** Run from the fragment's view lifecycle scope ([ActionRunnable3] kind 0). */
    override suspend fun invoke(scope: CoroutineScope) {
        execute()
    }

    suspend fun execute(): Any {
        // runCatching turns any exception from saveOutline into null, which takes the same failure
        // path as a result with a blank projectId.
        val outline: PptOutline? = runCatching {
            controller.repo.saveOutline(
                projectId = taskId,
                taskId = prompt,
                pages = pages,
            )
        }.getOrNull()
        // The ready flag is cleared whether the save succeeds or fails.
        controller.isTemplateReady = false
        if (outline == null || outline.projectId.isBlank()) {
            ToastUtils2.showResource(R.string.string_request_failed)
        } else {

            PptState.outline = outline
            controller.applyPreviewOutline(taskId = taskId, outline = outline)
            controller.hideKeyboard()
            controller.outlineAdapter.clearEdit()
            controller.setScrollEnabled(true)
            controller.setEditing(false)
            controller.updateBottomMargin()
            val adapter = controller.outlineAdapter
            val outlinePages = outline.pages.toList()
            val items = adapter.items
            // The removal animation is used only when pageIndex is a valid position and the saved
            // outline has exactly one page fewer. For example, with 5 items, pageIndex 2 and 4
            // returned pages, position 2 is removed and positions 2 to 3 are rebound. With
            // pageIndex 4 no range is rebound, because 4 is not less than the new size of 4.
            if (pageIndex >= 0 && pageIndex < items.size && outlinePages.size == items.size - 1) {
                items.clear()
                items.addAll(outlinePages)
                adapter.notifyItemRemoved(pageIndex)
                if (pageIndex < items.size) {
                    adapter.notifyItemRangeChanged(pageIndex, items.size - pageIndex)
                }
            } else {
                // Any other change in the page count, or an invalid index, falls back to a full
                // refresh.
                items.clear()
                items.addAll(outlinePages)
                adapter.notifyDataSetChanged()
            }
            controller.binding.pointCostText.text = outline.pointCost.toString()
        }
        return Unit
    }
}
