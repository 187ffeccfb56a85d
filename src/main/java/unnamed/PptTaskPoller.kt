/*
 * Tracks PPT generation tasks by taskId, either waiting on SSE pushes with a five-minute fallback
 * timer or polling the remote detail on a growing delay ladder. Each detail goes through
 * handleTaskDetail: in-progress states update progress, and terminal states are written to the
 * database by saveDetail and then dropped by removeTask. Every outcome is pushed as a snapshot on
 * a shared flow. The tasks map and each record's pendingJob and runningJob are the shared state
 * that the entry points and the coroutines on scope read and cancel. The first startTracking call
 * also replays unfinished tasks from the database once.
 */
package unnamed

import com.google.gson.Gson
import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail
import com.solrodor.kmzs.business.aippt.bean.PptTaskPage
import com.solrodor.kmzs.business.aippt.bean.PptTaskSnapshot
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * PPT 任务轮询管理器：跟踪任务状态（SSE 或轮询），结果落库并分发快照。
 */
internal object PptTaskPoller {

    /***********************************  常量  **********************************/

    private const val TAG_PREFIX = "PptTaskPoller"

    /** 轮询延迟阶梯（毫秒） */
    private val retryDelaysMs = longArrayOf(5_000L, 10_000L, 20_000L, 30_000L, 60_000L)

    /** 状态变化事件通道 */
    private val _snapshotChannel = MutableSharedFlow<PptTaskSnapshot>(replay = 0, extraBufferCapacity = 16)

    /***********************************  状态管理  *********************************/

    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The same Gson instance writes pages to JSON in saveDetail and reads them back in
     * buildSnapshot, so both sides use one format.
     */
    private val gson = Gson()

    /**
     * Each taskId keeps its entry until removeTask runs on a terminal state or a poll timeout;
     * contains() answers from this map.
     */
    internal val tasks = ConcurrentHashMap<String, TaskRecord>()

    val snapshotFlow: SharedFlow<PptTaskSnapshot> = _snapshotChannel.asSharedFlow()

    /**
     * tryEmit never suspends. With replay 0, only current collectors receive the snapshot. When 16
     * values already wait for a slow collector, it returns false and the snapshot is lost; that
     * result is ignored.
     */
    internal fun emitSnapshot(snapshot: PptTaskSnapshot) { _snapshotChannel.tryEmit(snapshot) }

    /**
     * Guards the one-time database replay and is only set inside synchronized(this).
     */
    @Volatile
    private var startedFlag = false

    /**
     * 由数据库实体与可选的进度、页面数据组装任务快照。
     * 未传入页面时，从实体的 pagesJson 解析；解析失败则为空列表。
     */
    internal fun buildSnapshot(
        entity: PptTaskEntity?,
        taskId: String,
        progress: Int?,
        state: Int,
        pages: List<PptTaskPage>?
    ): PptTaskSnapshot {
        // Explicit pages win. A null or empty list falls back to the entity's pagesJson, and a
        // blank or unparsable JSON gives an empty list.
        val pageList = pages.orEmpty().ifEmpty {
            entity?.pagesJson?.takeIf { it.isNotEmpty() }?.let { json ->
                runCatching {
                    gson.fromJson(json, Array<PptTaskPage>::class.java)?.toList() ?: emptyList()
                }.getOrDefault(emptyList())
            } ?: emptyList()
        }
        // Progress comes from the argument, then the entity, then 0. Refunded is true only when an
        // entity exists and its refunded value is above 0.
        return PptTaskSnapshot(
            taskId,
            state,
            progress ?: entity?.progress ?: 0,
            entity?.title.orEmpty(),
            entity?.coverUrl.orEmpty(),
            entity?.fileSize ?: 0L,
            entity?.pageCount ?: 0,
            entity?.errCode.orEmpty(),
            entity != null && entity.refunded > 0,
            pages = pageList
        )
    }

    /***********************************  公共入口  *********************************/

    /**
     * 提交一个 taskId 进入跟踪。
     */
    fun startTracking(taskId: String, isSse: Boolean) {
        if (taskId.isBlank()){
            return
        }
        synchronized(this) {
            if (!startedFlag) {
                startedFlag = true
                // Replayed snapshots use state 0 and null progress, so the progress shown is the
                // stored value of each entity.
                scope.launch {
                    // 分发数据库中未完成任务的快照
                    val unfinished = runCatching {
                        UserDbManager.getPptTaskDao().getUncompletedTasks()
                    }.getOrDefault(emptyList())
                    for (entity in unfinished) {
                        _snapshotChannel.tryEmit(buildSnapshot(entity, entity.taskId, null, 0, null))
                    }
                }
            }
        }
        // compute is atomic per key. An existing POLL record is kept as is. An existing SSE record
        // with an SSE request keeps the record, and its timer is restarted below. An existing SSE
        // record with a POLL request has both jobs cancelled and is replaced by a fresh POLL
        // record.
        val record = tasks.compute(taskId) { _, old ->
            if (old != null) {
                if (old.mode ==  PollMode.POLL) return@compute old
                if (isSse) {
                    old.pendingJob?.cancel()
                    return@compute old
                }
                old.pendingJob?.cancel()
                old.runningJob?.cancel()
            }
            TaskRecord(taskId, if (isSse) PollMode.SSE else PollMode.POLL)
        } ?: return

        if (isSse) {
            record.pendingJob?.cancel()
            // 5 * 60 * 1000 = 300000 ms. If the task is still tracked in SSE mode then, it falls
            // back to polling; for a kept POLL record the check fails and nothing happens.
            record.pendingJob = scope.launch {
                delay(5 * 60 * 1000L)
                if (record.mode == PollMode.SSE) {
                    switchToPoll(record)
                }
            }
        } else{
            schedulePoll(record)
        }
        LogHelper.e("$TAG_PREFIX: start tracking taskId=$taskId")
    }

    /**
     * 取消 SSE 兜底定时器并切换为轮询。
     */
    fun resetToPoll(taskId: String) {
        // Unknown task ids are ignored.
        val rec = tasks[taskId] ?: return
        rec.pendingJob?.cancel()
        rec.pendingJob = null
        switchToPoll(rec)
    }

    /**
     * 判断 taskId 是否已在管理器中。
     */
    fun contains(taskId: String): Boolean = tasks.containsKey(taskId)

    /** Marks a task that can no longer be followed as failed with errCode and stores it. */
    fun failTask(entity: PptTaskEntity, errCode: String) {
        // State 2 is the failure state, as in onPollTimeout. This only writes the row
        // asynchronously: it emits no snapshot and leaves any tasks entry in place.
        entity.state = 2
        entity.errCode = errCode
        launchWithTag("failTask ${entity.taskId}") { UserDbManager.getCurrentFileDao().update(entity) }
    }

    /**
     * 在非挂起上下文中启动任务，统一用于外部触发的入口。
     */
    fun launchWithTag(tag: String, block: suspend () -> Unit) {
        // Every Throwable from block is caught and logged with the tag, so a failure never reaches
        // the scope.
        scope.launch {
            try {
                block()
            } catch (e: Throwable) {
                LogHelper.e("$TAG_PREFIX: [$tag] ${e.message}")
            }
        }
    }

    /***********************************  轮询主循环  *******************************/

    private fun schedulePoll(record: TaskRecord) {
        // Restarting cancels the previous loop and resets retry to 0, so each call gets the full
        // delay ladder.
        record.runningJob?.cancel()
        record.startedAt = System.currentTimeMillis()
        record.retry = 0
        record.runningJob = scope.launch {
            // The sequence is fetch, 5 s, fetch, 10 s, fetch, 20 s, fetch, 30 s, fetch, 60 s,
            // fetch, then timeout at retry 5. That is six fetches over 125 s of waiting, and a
            // failed fetch uses up a step too.
            while (isActive) {
                val detail = fetchTaskDetail(record)
                if (detail != null && handleTaskDetail(detail)) return@launch
                if (record.retry >= retryDelaysMs.size) {
                    onPollTimeout(record)
                    return@launch
                }
                delay(retryDelaysMs[record.retry])
                record.retry++
            }
        }
    }

    /**
     * Any exception becomes null, which the loop treats like a non-terminal result.
     */
    internal suspend fun fetchTaskDetail(rec: TaskRecord): PptTaskDetail? {
        return try {
            AiPptRemoteRepository.fetchTaskDetail(rec.taskId)
        }catch (e: Throwable){
            LogHelper.e("$TAG_PREFIX: fetch task detail failed: ${e.message}")
            null
        }
    }

    /**
     * Returns true only for the terminal states 1 (success) and 2 or 3 (failure), which stops
     * polling; state 0 and unknown states keep it going.
     */
    internal suspend fun handleTaskDetail(k: PptTaskDetail):  Boolean {
        if(k.taskId.isBlank()) return false
        when(k.state) {
            0 -> {
                try {
                    // 更新进度
                    val pptTaskDao = UserDbManager.getPptTaskDao()
                    // Database errors are swallowed so that the progress snapshot is still
                    // emitted.
                    pptTaskDao.updatePptTaskProgress(k.taskId, k.progress)
                }catch(ignored: Throwable){}
                _snapshotChannel.tryEmit(k.toSnapshot())
                return false
            }
            2,3 -> {
                saveDetail(k)
                removeTask(k.taskId)
                return true
            }
            1 -> {
                saveDetail(k)
                removeTask(k.taskId)
                return true
            }
            else -> {
                // 未知状态，继续观察即可
                return false
            }
        }
    }

    /**
     * 轮询达到上限，写库（errCode=client_poll_timeout）+ emit 失败事件。
     */
    private suspend fun onPollTimeout(record: TaskRecord) {
        LogHelper.e("$TAG_PREFIX: poll timeout taskId=${record.taskId}")
        // A synthetic failed detail lets the timeout share the normal failure path of saveDetail
        // and removeTask.
        val detail = PptTaskDetail(
            taskId = record.taskId,
            state = 2,
            errCode = "client_poll_timeout"
        )
        saveDetail(detail)
        removeTask(record.taskId)
    }

    /***********************************  详情落库  *********************************/

    /**
     * 保存任务详情到数据库，并分发快照。
     */
    internal suspend fun saveDetail(k: PptTaskDetail) {
        try {
            // Success inserts the full row. A genTime of 0 or less becomes the current time, and
            // empty or unserializable pages are stored as an empty string.
            if (k.state == 1) {
                val insertTask = UserDbManager.getPptTaskDao()
                insertTask.insertTask(
                    taskId = k.taskId,
                    title = k.title,
                    coverUrl = k.coverUrl,
                    pageCount = k.pageCount,
                    fileSize = k.fileSize,
                    genTime = k.genTime.takeIf { it > 0 } ?: System.currentTimeMillis(),
                    pptUrl = k.pptUrl,
                    pdfUrl = k.pdfUrl,
                    longImageUrl = k.longImageUrl,
                    pages = k.pages.takeIf { it.isNotEmpty() }?.let { runCatching { gson.toJson(it) }.getOrNull() }.orEmpty()
                )
            } else if (k.state == 2 || k.state == 3) {
                // Failure states only update state, errCode and refunded (1 or 0) on the existing
                // row.
                val crtCanvasDao = UserDbManager.getPptTaskDao()
                crtCanvasDao.updatePptTaskState(
                    taskId = k.taskId,
                    state = k.state,
                    errCode = k.errCode,
                    refunded = if (k.refunded) 1 else 0
                )
            }
        } catch (e: Throwable) {
            LogHelper.e("$TAG_PREFIX: save detail failed: ${e.message}")
        }
        // Emitted even when the database write failed, and for every state, including ones not
        // written.
        _snapshotChannel.tryEmit(k.toSnapshot())
    }

    /***********************************  SSE / POLL 切换  **************************/

    internal fun switchToPoll(rec: TaskRecord) {
        // POLL 模式但已有活跃 job 则跳过
        if (rec.mode == PollMode.POLL && rec.runningJob?.isActive == true) {
            // An already running poll loop is left alone, so repeated fallbacks do not reset its
            // retry ladder.
            return
        }
        rec.mode = PollMode.POLL
        rec.pendingJob?.cancel()
        rec.pendingJob = null
        LogHelper.e("$TAG_PREFIX: switch to poll mode (SSE fallback)")
        schedulePoll(rec)
    }

    internal suspend fun removeTask(taskId: String) {
        // Removing first makes concurrent calls act only once. When called from the poll loop
        // itself, this cancels the caller's own job, and the loop returns right after.
        val rec = tasks.remove(taskId) ?: return
        rec.runningJob?.cancel()
        rec.pendingJob?.cancel()
        LogHelper.e("$TAG_PREFIX: remove task from tracking taskId=$taskId")
    }
}
