package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplate
import java.util.UUID
import java.util.concurrent.CancellationException

/** A debounced click that the outline preview page hangs on its buttons. */
fun View.setReport(action: (View) -> Unit) = setDebouncedClickListener(action)

/** Reports [event] with the given parameters. */
fun View.reportEvent(event: String, vararg params: Pair<String, Any?>) =
    Analytics.trackEventWithDefaults(event, mapOf(*params))

/** Puts [text] on the clipboard. */
fun Context.copy(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
}

/** Waits until the default template is loaded (at once when cached); null when none could be had. */
suspend fun AiPptDefaultTemplateManager.awaitCachedTemplate(): PptTemplate? =
    prefetchDefaultTemplate().await()

/**
 * Loads outline [outlineId] of task [taskId] into [PptState.outline]; a failed load leaves the
 * outline shown as it was.
 */
suspend fun AiPptViewModel.prepareOutline(outlineId: String, taskId: String) {
    val outline = try {
        apiService.fetchOutline(outlineId, taskId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    } ?: return
    PptState.outline = outline
}

/**
 * The id of the item the outline came from: the task for an outline opened from a task card, else
 * the outline itself.
 */
val AiPptOutlinePreviewFragmentArgs.sourceId: String
    get() = if (entrySource == "TASK") taskId else outlineId

/** Spaces the outline rows 24dp apart, with no gap above the first row (as the shared image). */
class OutlineItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = 24.dp
    }
}

/** Spaces the template previews 8dp apart horizontally. */
class TemplateItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = 8.dp
    }
}

/** Request ids for a new content page. */
object CCT {
    fun generateRequestId(): String = UUID.randomUUID().toString()
}

/** Navigation out of the outline preview. */
object AiPptOutlinePreviewFragmentDirections {
    fun actionAiPptOutlinePreviewToAiPptContentFragment(
        entrySource: String,
        sourceId: String,
        from: String,
        pageId: String,
    ): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_aiPptOutlinePreview_to_aiPptContentFragment
        override val arguments: Bundle = Bundle().apply {
            putString("entrySource", entrySource)
            putString("sourceId", sourceId)
            putString("from", from)
            putString("pageId", pageId)
        }
    }
}

/** The outline page's point-cost label. */
val ActivityAipptOutlinePreviewBinding.pointCostText: androidx.appcompat.widget.AppCompatTextView
    get() = btnPptPointer

/** The edit panel's save button. */
val ActivityAipptOutlinePreviewBinding.saveButton: View
    get() = btnEditSave

/** The dialog's "template applied" callback, held as [AiPptTemplateDialog.onTemplateEvent]. */
var com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog.onTemplateApplied: ((PptTemplate) -> Unit)?
    get() = onTemplateEvent
    set(value) {
        onTemplateEvent = value
    }

/** A tracking action whose result nobody reads, as the plain callback a dialog takes. */
fun (() -> Any?).asUnitAction(): () -> Unit = { this() }
