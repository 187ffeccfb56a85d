/*
 * Resolves which AI PPT task a result screen tracks and keeps the screen in step with that task. A
 * single collector serves three different flows, and `mode` chooses how each emitted value is
 * read. Mode 0 takes a list of items, picks the matching task and fills in the fragment's missing
 * `startTime` and `taskId`. Mode 1 reacts to failure events by leaving the screen, and every other
 * mode folds a `PptTaskSnapshot` into the fragment's `taskEntity` and renders it. All state lives
 * on the fragment, so the three flows read and write the same fields.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskSnapshot
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment
import kotlinx.coroutines.flow.FlowCollector

class PptTaskCollector(
    val fragment: AiPptResultFragment,
    val mode: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (mode) {
            0 -> {
                val items = value as List<PptListItem>
                // Newest task item matching the known task id, else the chat content id, else state 0
                val target = if (fragment.taskId.isNotBlank()) {
                    items.lastOrNull { item -> item is PptTaskItem && item.task.taskId == fragment.taskId } as? PptTaskItem
                } else if (fragment.startTime > 0L) {
                    items.lastOrNull { item ->
                        item is PptTaskItem &&
                            (item.task.chatContentId == fragment.startTime || item.provide().taskId == fragment.startTime)
                    } as? PptTaskItem
                } else {
                    items.lastOrNull { item -> item is PptTaskItem && item.task.state == 0 } as? PptTaskItem
                }
                if (target != null) {
                    val task = target.task
                    // Runs only when neither key was known, and adopts the chat content id, or the
                    // `provide()` id when that is not positive, so later lists match through the
                    // `startTime` branch; e.g. `chatContentId` 0 and `provide().taskId` 42 set
                    // `startTime` to 42.
                    if (fragment.startTime <= 0L && fragment.taskId.isBlank()) {
                        val cid = task.chatContentId
                        val aicIdentity = cid.takeIf { it > 0 } ?: target.provide().taskId
                        if (aicIdentity > 0L) fragment.startTime = aicIdentity
                    }
                    // The task id is adopted once, and `loadTaskIfNeeded` runs only on that first
                    // adoption, after `taskId` is set.
                    if (fragment.taskId.isBlank() && task.taskId.isNotBlank()) {
                        fragment.taskId = task.taskId
                        fragment.loadTaskIfNeeded()
                    }
                    // Runs for every matched item, even after both ids are already known.
                    fragment.mergeEntity(task)
                }
            }
            1 -> {
                val result = value as PptEvent
                // Both failure types are handled alike, leaving the screen only while it is still
                // the first load; any other event is ignored.
                if (result is TaskFailed) {
                    if (fragment.firstLoad) {
                        fragment.navigateBack()
                    }
                } else if (result is ErrorResult2) {
                    if (fragment.firstLoad) {
                        fragment.navigateBack()
                    }
                }
            }
            else -> {
                val snap = value as PptTaskSnapshot
                // With no entity yet, start from a fresh one keyed by the snapshot's task id.
                val old = fragment.taskEntity ?: PptTaskEntity(taskId = snap.taskId)
                // `taskId`, `state` and `progress` always take the snapshot's values, while the
                // fields below change only for a non-blank or positive value, so a partial
                // snapshot keeps earlier data.
                val updated = old.copy(
                    taskId = snap.taskId,
                    state = snap.state,
                    progress = snap.progress,
                )
                if (snap.title.isNotBlank()) updated.title = snap.title
                if (snap.coverUrl.isNotBlank()) updated.coverUrl = snap.coverUrl
                if (snap.fileSize > 0) updated.fileSize = snap.fileSize
                if (snap.pageCount > 0) updated.pageCount = snap.pageCount
                if (snap.errCode.isNotBlank()) updated.errCode = snap.errCode
                // `refunded` can only move to 1; a false flag leaves the stored value.
                updated.refunded = if (snap.refunded) 1 else updated.refunded
                if (snap.generatedPages > 0) updated.generatedPages = snap.generatedPages
                if (snap.totalPages > 0) updated.totalPages = snap.totalPages
                fragment.taskEntity = updated
                // An empty page list keeps the previous pages.
                if (snap.pages.isNotEmpty()) {
                    fragment.pages = snap.pages.sortedWith(ItemComparator(2))
                }
                fragment.render(updated)
            }
        }
    }
}
