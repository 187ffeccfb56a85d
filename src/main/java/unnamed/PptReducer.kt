package unnamed

import com.google.gson.Gson
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/** The AI PPT state an event leads to, and the effects [AiPptEffectRunner] must carry out. */
internal data class PptReduction(val state: AiPptState, val effects: List<PptEffect> = emptyList())

/**
 * The AI PPT (v1) reducer: folds one stream or poller event into [AiPptState]. It is pure;
 * persistence, task tracking, analytics and UI events come back as effects.
 * Task states: 0 running, 1 done, 2 failed, 3 refunded, 4 stopped, 5 partial.
 */
internal object PptReducer {

    val gson: Gson = Gson()

    fun reduce(state: AiPptState, event: PptEvent): PptReduction = when (event) {
        is TextDelta -> {
            // Outline text streams in as markdown until the full outline arrives.
            val outline = (state.outline ?: PptOutline()).copy()
            outline.markdown = outline.markdown + event.delta
            PptReduction(
                state.copy(phase = PptStage.OUTLINE, outline = outline, isOutlineStreaming = true, outlineRowInited = true),
                listOf(UiEventAction(event)),
            )
        }
        is PptThinkingDelta -> PptReduction(state.copy(phase = PptStage.OUTLINE, isOutlineStreaming = true), listOf(UiEventAction(event)))
        is OutlineGenerated -> outlineDone(state, event.outline, event)
        is OutlineDoneEvent -> outlineDone(state, event.outline, event)
        is OutlineDoneEvent2 -> outlineDone(state, event.outline, event)
        is OutlineError -> failure(state, event.code, event.message, event)
        is StreamFailure -> failure(state, event.code, event.message, event)
        is TaskSnapshot -> taskSnapshot(state, event)
        is TaskDone -> taskEnded(state, event.detail, event.detail.state, event)
        is TaskDone2 -> taskEnded(state, event.detail, event.detail.state, event)
        is TaskFailed -> taskEnded(state, event.detail, event.detail.state.takeIf { it in 2..5 } ?: 2, event)
        is TaskStopped -> taskEnded(state, event.detail, 4, event)
        is PersistTaskTerminal -> PptReduction(state, listOf(event))
        // Intents, confirms and the rest only concern the screen.
        else -> PptReduction(state, listOf(UiEventAction(event)))
    }

    private fun outlineDone(state: AiPptState, outline: PptOutline, event: PptEvent): PptReduction {
        val effects = mutableListOf<PptEffect>()
        var detailFetched = state.outlineDetailFetched
        // An outline that came without pages is fetched in full once; the fetch feeds it back.
        if (outline.pages.isEmpty() && outline.projectId.isNotBlank() && !detailFetched) {
            detailFetched = true
            effects += FetchOutlineDetail(state.outlineLocalId, outline.projectId, state.task?.taskId.orEmpty())
        } else if (state.outlineLocalId > 0L) {
            effects += PersistOutlineRecord(state.outlineLocalId, outline)
        }
        effects += UiEventAction(event)
        return PptReduction(
            state.copy(
                phase = PptStage.OUTLINE,
                outline = outline,
                isOutlineStreaming = false,
                isOutlineFull = outline.pages.isNotEmpty(),
                isOutlineFailed = false,
                outlineRowInited = true,
                outlineDetailFetched = detailFetched,
                outlinePointCost = outline.pointCost.takeIf { it > 0L } ?: state.outlinePointCost,
            ),
            effects,
        )
    }

    private fun failure(state: AiPptState, code: Int, message: String, event: PptEvent): PptReduction {
        val effects = mutableListOf<PptEffect>()
        val taskId = state.task?.taskId.orEmpty()
        val inTask = state.phase == PptStage.TASK
        if (!inTask && state.outlineLocalId > 0L) effects += OutlineEffect(state.outlineLocalId, state.outline ?: PptOutline())
        if (inTask && taskId.isNotBlank()) effects += TrackerOnSseFailure(taskId, code, message)
        effects += UiEventAction(event)
        return PptReduction(
            state.copy(
                isStreaming = false,
                isOutlineStreaming = false,
                isOutlineFailed = state.isOutlineFailed || !inTask,
            ),
            effects,
        )
    }

    private fun taskSnapshot(state: AiPptState, event: TaskSnapshot): PptReduction {
        val snap = event.snapshot
        val base = state.task ?: PptTaskEntity()
        val task = base.copy(
            taskId = snap.taskId.ifBlank { base.taskId },
            state = snap.state,
            progress = snap.progress,
            title = snap.title.ifBlank { base.title },
            coverUrl = snap.coverUrl.ifBlank { base.coverUrl },
            fileSize = if (snap.fileSize > 0L) snap.fileSize else base.fileSize,
            pageCount = if (snap.pageCount > 0) snap.pageCount else base.pageCount,
            errCode = snap.errCode.ifBlank { base.errCode },
            refunded = if (snap.refunded) 1 else base.refunded,
            generatedPages = snap.generatedPages,
            totalPages = if (snap.totalPages > 0) snap.totalPages else base.totalPages,
            pointCost = if (snap.pointCost > 0L) snap.pointCost else base.pointCost,
            pagesJson = if (snap.pages.isNotEmpty()) gson.toJson(snap.pages) else base.pagesJson,
        )
        val effects = mutableListOf<PptEffect>()
        var synced = state.taskIdSyncedToDb
        // The remote id is written to the local record and tracked once.
        if (task.taskId.isNotBlank() && !synced) {
            synced = true
            if (state.taskLocalId > 0L) effects += SyncTaskKey(state.taskLocalId, task.taskId)
            effects += TrackerRegister(task.taskId)
        }
        // Progress goes to the tracker only when it changed.
        val sig = "${task.state}:${task.progress}:${task.generatedPages}:${snap.pages.size}"
        if (task.taskId.isNotBlank() && sig != state.lastProgressSig) {
            effects += TrackerOnSse(task.taskId, task.state, task.progress, snap.pages)
        }
        val terminal = task.state in 2..5
        if (terminal) effects += PersistTaskTerminal(task)
        return PptReduction(
            state.copy(
                phase = PptStage.TASK,
                task = task,
                lastProgressSig = sig,
                taskIdSyncedToDb = synced,
                isStreaming = state.isStreaming && !terminal,
            ),
            effects,
        )
    }

    private fun taskEnded(state: AiPptState, detail: PptTaskDetail?, taskState: Int, event: PptEvent): PptReduction {
        val base = state.task ?: PptTaskEntity()
        val task = if (detail == null) base.copy(state = taskState) else base.copy(
            taskId = detail.taskId.ifBlank { base.taskId },
            state = taskState,
            progress = if (taskState == 1) 100 else detail.progress,
            title = detail.title.ifBlank { base.title },
            coverUrl = detail.coverUrl.ifBlank { base.coverUrl },
            pageCount = if (detail.pageCount > 0) detail.pageCount else base.pageCount,
            fileSize = if (detail.fileSize > 0L) detail.fileSize else base.fileSize,
            genTime = if (detail.genTime > 0L) detail.genTime else base.genTime,
            pptUrl = detail.pptUrl.ifBlank { base.pptUrl },
            pdfUrl = detail.pdfUrl.ifBlank { base.pdfUrl },
            longImageUrl = detail.longImageUrl.ifBlank { base.longImageUrl },
            errCode = detail.errCode.ifBlank { base.errCode },
            refunded = if (detail.refunded) 1 else base.refunded,
            generatedPages = detail.generatedPages,
            totalPages = if (detail.totalPages > 0) detail.totalPages else base.totalPages,
            pointCost = if (detail.pointCost > 0L) detail.pointCost else base.pointCost,
            pagesJson = if (detail.pages.isNotEmpty()) gson.toJson(detail.pages) else base.pagesJson,
        )
        val effects = mutableListOf<PptEffect>()
        if (detail != null && task.taskId.isNotBlank()) effects += TrackerOnSseFinal(task.taskId, detail)
        effects += PersistTaskTerminal(task)
        if (taskState == 1) effects += ReportGenerateDone(task.taskId, task.pageCount)
        effects += UiEventAction(event)
        return PptReduction(state.copy(phase = PptStage.TASK, task = task, isStreaming = false), effects)
    }
}
