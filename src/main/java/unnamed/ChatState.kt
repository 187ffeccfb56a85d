package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * UI state of the AI PPT chat: the rows (user question, reply with outline, render task), the
 * one-off events, and the round's flags, timestamps and costs. Rows are keyed by their draft
 * state's taskId (the chat content row id).
 */
class ChatState {
    val items = MutableStateFlow<List<PptListItem>>(emptyList())
    /** Every row of the chat, the ones the export dialog searches for its task. */
    val history: StateFlow<List<PptListItem>> get() = items
    /** One-off events for the screen (busy, error); tryEmit never suspends. */
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    /** True while a round (outline or render) is running. */
    val loading = MutableStateFlow(false)
    val isGenerating = MutableStateFlow(false)
    /** Progress of the running round; 0 when none. */
    val progress = MutableStateFlow(0L)
    /** The configured point cost of a PPT; 0 when none. */
    val pointCost = MutableStateFlow(0L)
    /** The cost a confirm that names none falls back to: the configured [pointCost]. */
    val defaultPointCost: StateFlow<Long> get() = pointCost
    var startedAt = 0L
    var finishedAt = 0L
    /** taskId of the reply whose outline round runs now; 0 when none. */
    var selectedTaskId = 0L
    /** taskId of the render task updated last; 0 when none. */
    var latestUpdatedTaskId = 0L

    fun currentItems(): List<PptListItem> = items.value

    fun setItems(list: List<PptListItem>) {
        items.value = list
    }

    /** Replaces the row whose taskId is [taskId]; nothing happens when no row has it. */
    fun replaceItem(taskId: Long, item: PptListItem) {
        val list = items.value
        val index = list.indexOfFirst { it.content.taskId == taskId }
        if (index < 0) return
        items.value = list.toMutableList().also { it[index] = item }
    }

    /** Changes the draft state of the row [taskId] in place and republishes the list. */
    fun mutateItem(taskId: Long, block: (PptDraftState) -> Unit) {
        val list = items.value
        val item = list.firstOrNull { it.content.taskId == taskId } ?: return
        block(item.content)
        items.value = list.toMutableList()
    }
}
