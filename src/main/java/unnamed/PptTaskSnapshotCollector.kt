/*
 * Applies each emitted task snapshot to the draft item with the same task id and redraws only that
 * row. A blank snapshot id or no match leaves the list and adapter untouched. State and progress
 * are always overwritten. Blank text, non-positive size or page count, and a false refunded flag
 * never replace stored values.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.aippt.bean.PptTaskSnapshot
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

internal class PptTaskSnapshotCollector(
    private val adapter: RecyclerView.Adapter<*>,
    private val items: List<PptDraftState>,
) : FlowCollector<PptTaskSnapshot> {

    public override suspend fun emit(value: PptTaskSnapshot) {
        val snap = value
        val changedIndex = if (snap.taskId.isBlank()) {
            -1
        } else {
            // Only items that already hold an entity with this id can match; the first match wins.
            items.indexOfFirst { it.taskEntity?.taskId == snap.taskId }
        }
        if (changedIndex >= 0) {
            val item = items[changedIndex]
            // 没有本地实体时按快照的 taskId 新建一个
            val entity = item.taskEntity ?: PptTaskEntity(taskId = snap.taskId).also {
                item.taskEntity = it
            }
            entity.taskId = snap.taskId
            entity.state = snap.state
            entity.progress = snap.progress
            if (snap.title.isNotBlank()) entity.title = snap.title
            if (snap.coverUrl.isNotBlank()) entity.coverUrl = snap.coverUrl
            if (snap.fileSize > 0) entity.fileSize = snap.fileSize
            if (snap.pageCount > 0) entity.pageCount = snap.pageCount
            if (snap.errCode.isNotBlank()) entity.errCode = snap.errCode
            if (snap.refunded) entity.refunded = 1
            // The list index is used as the adapter position, so the list must be in the same
            // order as the adapter's rows.
            adapter.notifyItemChanged(changedIndex)
        }
    }
}
