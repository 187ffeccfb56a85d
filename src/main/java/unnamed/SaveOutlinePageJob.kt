package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the outline with one page edited ([OutlineActionLambda], the edit panel's save button) and
 * shows the saved outline; the save button comes back on success and failure alike.
 */
class SaveOutlinePageJob(
    private val owner: AiPptOutlinePreviewFragment,
    private val outlineId: String,
    private val position: Int,
    private val pages: List<PptOutlinePage>,
    private val taskId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val outline: PptOutline? = try {
            owner.repo.saveOutline(projectId = outlineId, taskId = taskId, pages = pages)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        owner.binding.saveButton.isEnabled = true
        owner.binding.saveButton.alpha = 1f
        if (outline == null || outline.projectId.isBlank()) {
            ToastUtils2.showResource(R.string.string_request_failed)
            return
        }
        PptState.outline = outline
        owner.applyPreviewOutline(outlineId, outline)
        owner.hideKeyboard()
        owner.outlineAdapter.clearEdit()
        owner.setScrollEnabled(true)
        owner.setEditing(false)
        owner.updateBottomMargin()
        val adapter = owner.outlineAdapter
        adapter.pages.clear()
        adapter.pages.addAll(outline.pages)
        if (position in adapter.pages.indices) adapter.notifyItemChanged(position) else adapter.notifyDataSetChanged()
        owner.binding.pointCostText.text = outline.pointCost.toString()
    }
}
