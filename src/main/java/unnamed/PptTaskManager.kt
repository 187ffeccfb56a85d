/*
 * Keeps PPT list items in a StateFlow and rewrites them by task id, swapping in copied items so
 * collectors receive a new list. One-off events go out through a buffered shared flow.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow

class PptTaskManager {

    @JvmField
    val items = MutableStateFlow(emptyList<PptListItem>())

    /**
     * With 8 buffer slots, tryEmit fails only once 8 events are waiting on slow collectors; when
     * there are no collectors, events are dropped.
     */
    @JvmField
    val events = MutableSharedFlow<PptEvent>(extraBufferCapacity = 8)

    @JvmField
    val eventFlow = events.asSharedFlow()

    @JvmField
    var selectedTaskId = 0L

    @JvmField
    val progress = MutableStateFlow(0L)

    @JvmField
    val loading = MutableStateFlow(false)

    @JvmField
    var lastUpdateId = 0L

    fun emitEvent(event: PptEvent) {
        events.tryEmit(event)
    }

    fun currentItems(): List<PptListItem> {
        return items.value
    }

    /**
     * Every entry with the matching id is replaced; an unknown id yields an equal list, which
     * StateFlow does not re-emit.
     */
    fun replaceItem(taskId: Long, newItem: PptListItem) {
        items.value = currentItems().map {
            if (it.provide().taskId == taskId) {
                newItem
            } else {
                it
            }
        }
    }

    fun mutateItem(taskId: Long, block: (PptTaskEntity) -> Unit) {
        val 正文 = currentItems().firstOrNull { it.provide().taskId == taskId } ?: return
        if (正文 !is PptTaskItem) return
        // The block edits a copy, never the entity instance held in the current list.
        val updatedTask = 正文.task.copy()
        block(updatedTask)
        replaceItem(taskId, 正文.copy(task = updatedTask))
    }

    fun bumpRetry() {
        val taskId = selectedTaskId
        // A value of 0 means no task is selected.
        if (taskId == 0L) return

        val value = items.value
        val j = value.indexOfFirst { it.provide().taskId == taskId }
        if (j < 0) return

        val 正文 = value[j] as? AiReply ?: return
        // Raising revision, say from 2 to 3, makes the item unequal so the list is re-emitted.
        replaceItem(taskId, 正文.copy(revision = 正文.revision + 1))
    }

    fun appendDelta(taskId: Long, text: String) {
        if (taskId <= 0 || text.isEmpty()) return

        val 正文 = currentItems().firstOrNull { it.provide().taskId == taskId } as? PptTaskItem ?: return
        val updatedText = StringBuilder().apply {
            append(正文.streamText)
            append(text)
        }.toString()

        replaceItem(taskId, 正文.copy(streamText = updatedText))
    }
}
