/*
 * Holds the AI PPT reducer state for one screen and routes most changes through a mutex-guarded
 * dispatch. Stream events from observeTask, poller snapshots collected in init, and events fed
 * back by effects all become PptEvent values that PptReducer turns into a new state plus effects.
 * After each reduction the state is copied onto the outline and task cards in the shared store,
 * the effects go to AiPptEffectRunner, and the loading flag follows the streaming flag. Stream
 * meta, session and hint messages skip the reducer and update the session, remote binding and
 * cards directly through the persister. observeTask seeds the state with the local card ids before
 * any events, and it resets the two report-once flags.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.talmevan.kitcommon.log.LogHelper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * AI PPT 状态中心：reduce 出口 + 状态写入，reducer 事件走 [dispatch]。
 * [AiPptEffectRunner] 负责执行 reduce 产出的副作用。
 *
 * @param scope    协程作用域
 * @param store    共享存储
 */
class AiPptMviModel(
    override val scope: CoroutineScope,
    override val store: PptTaskManager,
    val persister: UserDbRepository,
    private val pptBusinessCode: String,
    private val functionType: String,
    private val homePreChild: HomePreChildObj?
) : PptModelContract {

    /** 任务开始计时点；未记录时为 0。 */
    @Volatile
    private var startTimeMillis = 0L

    // ---- 埋点去重：大纲结束 / 任务终态各只上报一次 ----
    private var outlineFinished = false
    /**
     * Set by the first finishOutline or the first 2..5 persistTaskTerminal call; observeTask
     * clears each flag only when the matching local id is positive, so analytics fire at most once
     * per observed outline or task.
     */
    private var taskFinished = false

    /** Reducer 当前状态快照。 */
    @Volatile
    internal var state = AiPptState()
        /**
         * Written only inside stateMutex, either by dispatch or when observeTask seeds it; reads
         * elsewhere are lock-free snapshots of the last written value.
         */
        private set

    /** Side effect runner；经本模型（[PptModelContract]）访问 store、落库与协程作用域。 */
    private val effectRunner by lazy { AiPptEffectRunner(this) }

    /** The feature-use report goes out once per model. */
    override var finishReported = false

    override val reportFrom: String get() = functionType

    override val reportScene: HomePreChildObj? get() = homePreChild

    /** dispatch 内 reduce 与状态写入互斥。 */
    private val stateMutex = Mutex()

    private val gson by lazy { PptReducer.gson }

    /** Markdown splitter used by [SendJob]. */
    val lazyHelper = lazy(MarkdownNodeSplitterProvider)

    /**
     * Poller snapshots are collected for as long as scope lives, and each one goes through
     * dispatch, so polled and streamed task updates share one reduce path.
     */
    init {
        scope.launch {
            PptTaskPoller.snapshotFlow.collect { event ->
                dispatch(TaskSnapshot(event))
            }
        }
    }

    // ---- 公共入口 ----

    /**
     * 锁内 reduce 得到 (newState, effects) → 写 state 并同步 store → 执行 effects。
     */
    private suspend fun dispatch(event: PptEvent) {
        stateMutex.withLock {
            val priorTask = state.task
            // Captured before reducing, so the started hint below fires only on a not-started to
            // started edge: prior state 0 and new state 1 launches it, while prior 1 and new 2
            // does not.
            val priorRunning = isTaskStarted(priorTask?.state)
            val r = PptReducer.reduce(state, event)
            state = r.state
            syncStateToStore(r.state)
            // Effects run while the lock is still held, after state and store already show the new
            // snapshot.
            effectRunner.runEffects(r.effects)
            // Loading mirrors the reducer's streaming flag after every event, not only at stream
            // start and end.
            store.loading.value = r.state.isStreaming
            val postTask = r.state.task
            if (!priorRunning && isTaskStarted(postTask?.state)) {
                scope.launch {
                    AtomicHintSender.onTaskStarted()
                }
            }
        }
    }

    /**
     * 流里带回 session / 远端任务信息时：上报、切换当前 session，并把远端任务绑定到本地卡片。
     */
    private fun onStreamMeta(meta: PptStreamMeta) {
        // True when there is no outline card but there is a task card, for example outline id 0
        // and task id 7; the outline-started hint is skipped in that case.
        val taskOnly = state.outlineLocalId <= 0L && state.taskLocalId > 0L
        if (meta.sessionId.isNotBlank() || meta.projectId.isNotBlank() || meta.taskId.isNotBlank()) {
            AnalyticsEvents.trackTaskProcessStart("", "ppt")
        }
        if (!taskOnly) {
            scope.launch {
                AtomicHintSender.onOutlineStarted()
            }
        }
        val sessionId = meta.sessionId
        // The shared chat entity takes the new session id at once, while rewriting stored rows
        // from the old id runs in a separate coroutine; a missing old id is passed as an empty
        // string.
        if (sessionId.isNotBlank() && AiPptRemoteRepository.chatEntity.sessionId != sessionId) {
            val oldSessionId = AiPptRemoteRepository.chatEntity.sessionId ?: ""
            AiPptRemoteRepository.chatEntity.sessionId = sessionId
            scope.launch {
                persister.replaceSessionId(oldSessionId, sessionId)
            }
        }
        // 有大纲卡片时以大纲为准，否则用任务卡片
        val localId = state.outlineLocalId.takeIf { it > 0L } ?: state.taskLocalId
        // The outline card wins over the task card: outline 5 and task 7 binds 5, while outline 0
        // and task 7 binds 7.
        if (localId > 0L && (meta.projectId.isNotBlank() || meta.taskId.isNotBlank())) {
            // The card's own timestamp is passed along as the create time, and it becomes 0 when
            // the card is not in the store.
            val createTime = store.currentItems().firstOrNull {
                it.provide().taskId == localId
            }?.provide()?.timestamp ?: 0L
            scope.launch {
                persister.bindRemoteTask(localId, createTime, meta)
            }
        }
    }

    /** 消息的 session 与流里的不一致时改写并落库。 */
    private suspend fun updateMessageSession(message: ChatMessage, session: PptStreamSession) {
        if (message.sessionId != session.sessionId) {
            message.sessionId = session.sessionId
            persister.updateMessageModel(message)
        }
    }

    /** 把提示文案写进任务卡片并落库。 */
    private suspend fun persistHint(localId: Long, hint: String) {
        // Blank hints are ignored, and so is a local id that does not match a PptTaskItem in the
        // store.
        if (hint.isBlank()) return
        val item = store.currentItems().firstOrNull {
            it.provide().taskId == localId
        } as? PptTaskItem ?: return
        val message = item.content
        message.content = hint
        message.state = 3
        // The message is changed in place, and the store gets a copy of the card with the hint as
        // its stream text; a save failure is only logged.
        store.replaceItem(localId, item.copy(streamText = hint))
        runCatching {
            persister.saveMessage(message)
        }.onFailure {
            LogHelper.w("AiPptMvi", "persist 9405 hint failed: $it")
        }
    }

    /**
     * 大纲结束：把大纲与创建参数写回大纲卡片并落库，首次结束时上报埋点。
     */
    override suspend fun finishOutline(
        itemId: Long,
        outline: PptOutline,
        failed: Boolean,
    ) {
        val item = store.currentItems().firstOrNull {
            it.provide().taskId == itemId
        } as? AiReply ?: return
        val message = item.content
        message.outline = outline.copy()
        message.createParams = item.createParams?.snapshot()
        message.state = if (failed) 6 else 3
        // Persistence runs on every call and any failure is dropped silently; only the analytics
        // below are deduplicated.
        runCatching {
            persister.updateArtifactData(message)
        }
        if (outlineFinished) return
        outlineFinished = true
        if (failed) {
            AnalyticsEvents.trackTaskProcessFail("", "ppt", "outline_failed")
            AnalyticsEvents.trackFunctionUseFail(functionType, homePreChild, "", "outline_failed")
        } else {
            AnalyticsEvents.trackTaskProcessSuccess("", "ppt")
            AnalyticsEvents.trackFunctionUseSuccess(functionType, homePreChild, "")
            // The duration comes from elapsedMs, so it is 0 when no stream meta ever set the start
            // time.
            Analytics.trackEventWithDefaults(
                "aippt_outline_done",
                mapOf(
                    "outline_id" to outline.projectId,
                    "page_count" to outline.pages.size.toString(),
                    "duration_ms" to elapsedMs().toString()
                )
            )
        }
    }

    /**
     * 任务进入终态时落库；失败类终态首次出现时上报埋点。
     */
    override suspend fun persistTaskTerminal(task: PptTaskEntity) {
        runCatching {
            UserDbManager.getCurrentFileDao().update(task)
        }.onFailure {
            LogHelper.w("AiPptModel", "mvi persistTaskTerminal failed: $it")
        }
        val taskState = task.state
        // States 2 through 5 report as failures, with codes 3 refunded, 4 stopped and 5 partial;
        // state 2 uses the task's own errCode, or generate_failed when that is blank. Other states
        // are only persisted.
        if (taskState == 2 || taskState == 3 || taskState == 4 || taskState == 5) {
            if (taskFinished) return
            taskFinished = true
            val errCode = when (task.state) {
                3 -> "refunded"
                4 -> "stopped"
                5 -> "partial"
                else -> task.errCode.takeIf { it.isNotBlank() } ?: "generate_failed"
            }
            AnalyticsEvents.trackTaskProcessFail("", "ppt", errCode)
            AnalyticsEvents.trackAipptGenerateDone(false, task.taskId, task.pageCount, elapsedMs())
            AnalyticsEvents.trackFunctionUseFail(functionType, homePreChild, "", errCode)
        }
    }

    /**
     * 同步 reducer 状态到共享 store（大纲卡片 / 任务卡片）。
     * 由 [dispatch] 在锁内调用。
     */
    private fun syncStateToStore(snapshot: AiPptState) {
        // The outline card is synced only when its id is positive and an outline exists; each sync
        // raises revision by one, so every replacement carries a new revision even if the outline
        // content did not change.
        val ot = snapshot.outlineLocalId.takeIf { it > 0L && snapshot.outline != null }
        if (ot != null) {
            val outMsg = store.currentItems().find { msg -> msg.provide().taskId == ot }
            (outMsg as? AiReply)?.let {
                val item = it.copy(
                    outline = snapshot.outline!!.copy(),
                    isOutlineStreaming = snapshot.isOutlineStreaming,
                    isOutlineFull = snapshot.isOutlineFull,
                    isOutlineFailed = snapshot.isOutlineFailed,
                    revision = it.revision + 1
                )
                store.replaceItem(ot, item)
            }
            // Progress is updated only for a positive cost, so a zero cost leaves the previous
            // value in place.
            if (snapshot.outlinePointCost > 0L) {
                store.progress.value = snapshot.outlinePointCost
            }
        }
        // The task card gets a copy of the reducer's task, so later changes to the state's entity
        // do not reach the stored card.
        val tk = snapshot.taskLocalId.takeIf { it > 0L && snapshot.task != null }
        if (tk != null) {
            val curr = store.currentItems().find { msg -> msg.provide().taskId == tk }
            (curr as? PptTaskItem)?.let {
                store.replaceItem(tk, it.copy(task = snapshot.task!!.copy()))
            }
        }
    }

    /**
     * 消费任务流并把事件交给 reducer；流结束后若任务仍未终态则交给轮询继续收。
     */
    override suspend fun observeTask(
        flow: Flow<Any>,
        outlineLocalId: Long,
        taskLocalId: Long,
        baseTask: PptTaskEntity,
    ) {
        // The state is replaced wholesale under the lock, so anything left over from a previous
        // stream is dropped before the first event.
        stateMutex.withLock {
            state = AiPptState(
                isStreaming = true,
                outlineLocalId = outlineLocalId,
                taskLocalId = taskLocalId,
                task = baseTask
            )
        }
        if (outlineLocalId > 0L) outlineFinished = false
        if (taskLocalId > 0L) taskFinished = false
        if (outlineLocalId > 0L) store.selectedTaskId = outlineLocalId
        if (taskLocalId > 0L) store.lastUpdateId = taskLocalId
        // The outline card's message is looked up once up front; session events later rewrite it
        // only when it was found.
        val draftState = if (outlineLocalId > 0L) store.currentItems().firstOrNull {
            it.provide().taskId == outlineLocalId
        }?.provide() else null
        val startMs = System.currentTimeMillis()
        // Set once any reduced event leaves the task in state 2..5, and read after collection ends
        // to decide the poller handoff.
        val terminal = Ref.BooleanRef()
        // Any exception from the flow ends collection, and the code then falls through to the same
        // handoff path as a normal end of stream.
        runCatching {
            flow.collect { event ->
                when (event) {
                    is PptStreamMeta -> {
                        if (startTimeMillis <= 0L) startTimeMillis = startMs
                        onStreamMeta(event)
                    }
                    is PptStreamSession -> if (draftState != null) updateMessageSession(draftState, event)
                    is PptStreamHint -> persistHint(taskLocalId, event.text)
                    is PptEvent -> {
                        dispatch(event)
                        val taskState = state.task?.state
                        if (taskState != null && taskState in 2..5) terminal.element = true
                    }
                }
            }
        }
        val task = state.task
        // 流断开但任务未真正终态 → 交接给轮询继续收。
        if (!terminal.element && task != null && task.taskId.isNotBlank() && task.state == 0) {
            // The handoff happens only when the stream stopped with the task still in state 0 and
            // a remote task id, and only for a task the poller already tracks.
            if (PptTaskPoller.contains(task.taskId)) {
                PptTaskPoller.resetToPoll(task.taskId)
            }
        }
        // Cleared unconditionally, because a stream that ended without a final non-streaming
        // reduce would otherwise leave loading set.
        store.loading.value = false
    }

    /** 把远端任务 id 写回本地任务记录。 */
    override suspend fun syncTaskId(localId: Long, taskId: String) {
        // Ids of zero or below and blank remote ids are ignored, and a DAO failure is only logged.
        if (localId <= 0L || taskId.isBlank()) return
        runCatching {
            UserDbManager.getCurrentFileDao().updateTaskId(localId, taskId)
        }.onFailure {
            LogHelper.w("AiPptModel", "mvi syncTaskId failed: $it")
        }
    }

    // ---- ppt 业务埋点辅助 ----

    override fun elapsedMillis(): Long = elapsedMs()

    /**
     * A poller snapshot of the task this model shows (FlowDispatcher kind 2): it goes through the
     * reducer like a stream event, so the task card and the store follow it.
     */
    internal suspend fun refreshAndNotify(event: TaskSnapshotItem) = dispatch(event)

    /** Events fed back by effects (e.g. a fetched outline) take the same path as stream events. */
    override suspend fun emitEvent(event: PptEvent) = dispatch(event)

    /** 距 [startTimeMillis] 的耗时（毫秒）；未记录时为 0。 */
    private fun elapsedMs(): Long =
        startTimeMillis.takeIf { it > 0L }?.let { System.currentTimeMillis() - it } ?: 0L

    /**
     * isTaskStarted returns false for null, 0 and any value outside 1..5.
     */
    companion object {
        /** 任务状态处于 1..5 之间时视为已开始。 */
        private fun isTaskStarted(state: Int?): Boolean =
            state == 1 || state == 2 || state == 3 || state == 4 || state == 5
    }
}

/** The poller snapshot event under the name FlowDispatcher builds it. */
typealias TaskSnapshotItem = TaskSnapshot

/** The task the model currently shows (the reducer state's task). */
internal val AiPptState.currentTask get() = task
