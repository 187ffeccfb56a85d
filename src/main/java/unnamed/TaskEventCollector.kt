/*
 * Handles each streamed event of a PPT generation task. It maps the event to a stream state,
 * dispatches the state by kind, and then gives it to PayloadParser, whose result triggers a
 * refresh. With a draft item, content events update the slides and the message text. Without one,
 * text is appended to the task's store entry, but only when taskId is positive. A done state sets
 * the shared doneFlag, which the caller holds a reference to.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class TaskEventCollector(
    private val handler: AiPptMviModel,
    private val item: PptDraftState?,
    private val startTime: Long,
    private val taskId: Long,
    private val doneFlag: Ref.BooleanRef,
) : FlowCollector<StreamEvent> {

    override suspend fun emit(value: StreamEvent) = handleEvent(value)

    @Suppress("CyclomaticComplexMethod")
    private suspend fun handleEvent(event: StreamEvent) {
        try {
            // Events with no mapped state end here, before PayloadParser sees them.
            val state = ChatStreamMapper2.toStreamState(event) ?: return
            when (state) {
                is Session -> handler.applyEvent(state)
                is TextEvent, is ThinkingEvent, is ReferenceItem, is ModelCompleteEvent -> {
                    val i = item
                    if (i != null) {
                        SlidesEventRouter.applyEvent(i, state, startTime)
                        if (state is TextEvent) {
                            handler.updateMessageText(i, state)
                            // The page title is saved on the io dispatcher only once it is
                            // non-blank.
                            if (i.pageTitle.isNotBlank()) {
                                withContext(AppDispatchers.io) { handler.savePageTitle(i) }
                            }
                        }
                        handler.store.bumpRetry()
                    } else if (state is TextEvent && taskId > 0) {
                        handler.store.appendText(taskId, state.text)
                    }
                }
                is ArtifactRecord -> {
                    // Only these four artifact types mark the task; any other type is ignored.
                    if (taskId > 0 && state.type in listOf("ppt_task_done", "ppt_task", "slide_generation", "ppt_task_failed")) {
                        val current = handler.store.currentItems()
                            .firstOrNull { it.provide().taskId == taskId } as? PptTaskItem
                        // Replacing only while the flag is unset avoids rewriting the store for
                        // repeated artifacts.
                        if (current != null && !current.hasArtifact) {
                            handler.store.replaceItem(taskId, current.copy(hasArtifact = true))
                        }
                    }
                }
                is ArtifactError -> {
                    // Only error code 9405 is persisted as a hint; other codes do nothing here.
                    if (taskId > 0 && state.code == 9405) {
                        handler.persistHint(taskId, state.message)
                    }
                }
                is DoneChatState -> {
                    doneFlag.element = true
                    val i = item
                    // An item at stage 3 is left alone. Otherwise it is finished with a start time
                    // of 0, and runCatching swallows any failure from finishMessage.
                    if (i != null && i.stage != 3) {
                        SlidesEventRouter.applyEvent(i, state, 0)
                        runCatching { handler.persister.finishMessage(i) }
                        handler.store.bumpRetry()
                    }
                }
            }
            // Runs for every mapped state, whatever branch handled it above.
            PayloadParser.parse(state)?.also { handler.refreshAndNotify(it) }
        } catch (t: Throwable) {
            // Failures while handling a single event, and cancellation, reach the collecting caller.
            throw t
        }
    }
}
