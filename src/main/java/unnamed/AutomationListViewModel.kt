/*
 * Keeps a paged list of automation tasks for the list screen and republishes it as one UI state
 * whenever anything changes. Pages of 20 are fetched by an id cursor and merged by id into the
 * mutable automations list. Created and updated events, channel connection changes and
 * per-conversation live status also feed that list, and each path ends in emitAutomationList,
 * which sorts, pins and maps it into a fresh state. refreshSeq marks which load is current, so
 * responses from an older load or detail fetch are dropped. Errors go out as ConversationEvent
 * values on events instead of into the state.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawAgentBean
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawAutomationBean
import com.solrodor.kmzs.bean.ClawAutomationListResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/**
 * 自动化列表状态拆分：
 * 1. [automations] 只维护列表原始数据。
 * 2. [liveConversationIds] 只维护当前在线会话，用于卡片运行态展示。
 */
class AutomationListViewModel : ViewModel() {

    /**
     * Only replaced as a whole: emitAutomationList and the error branch of fetchAutomationList
     * build a new state, and the other writers copy the current one.
     */
    private val _uiState = MutableStateFlow(AutomationListUiState())
    val uiState: StateFlow<AutomationListUiState> = _uiState.asStateFlow()


    val agentStatusFlow = MutableStateFlow(AgentStatus.IDLE)
    val syncState: StateFlow<AgentStatus> = agentStatusFlow.asStateFlow()

    /**
     * Replay is 0, so tryEmit drops an event when no collector is subscribed; the 8 extra slots
     * let non-suspending callers emit while collectors lag.
     */
    val eventChannel = MutableSharedFlow<ConversationEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<ConversationEvent> = eventChannel.asSharedFlow()


    /**
     * Unsorted master list matched by id; sorting happens only on the copy made in
     * emitAutomationList.
     */
    val automations = mutableListOf<ClawAutomationBean>()

    /**
     * liveConversationIds is rebuilt as this set plus codeLiveConversationIds each time the latter
     * changes.
     */
    private var baseLiveConversationIds = setOf<String>()
    private val codeLiveConversationIds = linkedSetOf<String>()
    private var liveConversationIds = baseLiveConversationIds
    /**
     * Conversations of newly created custom-channel tasks; withRunningState subtracts them from
     * the live set until setConversationActive marks them active.
     */
    private val hiddenLiveConversationIds = linkedSetOf<String>()
    private lateinit var selectedConversationIds: Set<String>
    /**
     * Count of active calls per conversation, removed at zero; loadAutomationDetail compares it
     * before and after its fetch.
     */
    private val conversationRefCounts = mutableMapOf<String, Int>()
    /**
     * Per task, how many detail fetches have been started; the counter is cleared only when a
     * fetch finds its conversation still busy.
     */
    private val polledAutomationIds = mutableMapOf<Long, Int>()


    /**
     * Platform keys of connected channels, handed to AutomationUtils.markUnboundChannel for every
     * item it rewrites.
     */
    private val activeChannelIds = linkedSetOf<String>()


    private var hasShownTimerTip = false

    /** The form values the next create sheet opens with; set by ClawAutomationFragment before showing it. */
    var createSeed: ScheduleSeed? = null

    /** The create/edit sheet was cancelled: its seed is dropped, so a later sheet starts from the one set for it. */
    fun onCancel() {
        createSeed = null
    }

    var refreshJob: Job? = null
    private var liveRefreshJob: Job? = null
    var agentAwakeJob: Job? = null
    /** The create or save submission under way; a second submit waits until it ends. */
    var liveStatusJob: Job? = null

    /** Ids of the tasks still running when the list screen stopped; its next start reloads them once. */
    var runningTaskIds: Set<Long>? = null

    /**
     * Id of the last item of the last page received; sent as the start cursor for the next page
     * and reset to 0 before a full reload.
     */
    private var lastId = 0L
    var hasMore = false
    /**
     * Bumped by each list load; a response is applied only if the value it captured still matches.
     */
    private var refreshSeq = 0

    /**
     * Task moved to the top of each emitted list; cleared only by resetState.
     */
    private var pendingRefreshFocusId: Long? = null
    /**
     * One-shot flag: the next emit bumps scrollToTopToken so the UI scrolls to the top once.
     */
    private var pendingFetchDetails = false

    private var scrollToTopToken = 0


    init {
        // The first load starts as soon as the ViewModel is created.
        resetState()

        // 网络恢复且无其他刷新时，从头加载列表
        viewModelScope.launch {
            // Reloads only when no refresh or awake job runs and the page is not already loading,
            // so a reconnect cannot start a second parallel load.
            ClawAgentManager.networkAvailability.collect { available ->
                if (available && isIdle() && _uiState.value.page != LoadState6.LOADING) {
                    resetState()
                }
            }
        }

        // 会话连接状态变化：同步已连接的通道
        viewModelScope.launch {
            ClawAgentManager.conversationUpdates.collect { update ->
                applyConversationUpdate(update.platform, update.state)
            }
        }

        // 智能体状态变化时按当前数据重新输出列表
        viewModelScope.launch {
            // Re-emits with keepLoadingMore true so a page load still in flight keeps its loading
            // indicator.
            ClawAgentManager.monitor.collect {
                val ui = _uiState.value
                if (ui.page == LoadState6.READY && automations.isNotEmpty()) {
                    emitAutomationList(keepLoadingMore = true)
                }
            }
        }

        // 任务新建或更新后合并进列表
        viewModelScope.launch {
            ClawAutomationEvents.changes.collect { change ->
                when (change) {
                    is ClawAutomationChange.Created -> {
                        // Runs before onAutomationCreated so the new task's conversation is
                        // already hidden when that call emits, and the card does not show as
                        // running.
                        markConversationLive(change.automation)
                        onAutomationCreated(change.automation)
                    }
                    is ClawAutomationChange.Updated -> onAutomationUpdated(change.automation)
                }
            }
        }
    }

    /**
     * 统一处理通道连接状态，并刷新受影响的卡片。
     */
    private fun applyConversationUpdate(platform: Platform, state: ChannelState) {
        // Pending states change nothing; closing or inactive states only drop the key and do not
        // re-emit or revert rewritten items.
        if (state.pending) return
        if (state.active && !state.closing) {
            activeChannelIds.add(platform.key)
            // Items are rewritten against the new channel set; a re-emit follows only if one
            // changed and the list is shown.
            val liveChanged = refreshLiveStates()
            val ui = _uiState.value
            if (liveChanged && ui.page == LoadState6.READY) {
                emitAutomationList(keepLoadingMore = true)
            }
        } else {
            activeChannelIds.remove(platform.key)
        }
    }

    /**
     * 发送类任务的会话记入 [hiddenLiveConversationIds]，并移出 [codeLiveConversationIds]。
     */
    private fun markConversationLive(automation: ClawAutomationBean?) {
        if (automation == null) return
        val id = automation.conversationId?.takeIf { it.isNotBlank() } ?: return
        if (!AutomationUtils.isCustomChannel(automation.channel)) return
        hiddenLiveConversationIds.add(id)
        // The live set is rebuilt only when the id really left the code set.
        if (codeLiveConversationIds.remove(id)) {
            liveConversationIds = baseLiveConversationIds + codeLiveConversationIds
        }
    }

    fun isIdle(): Boolean {
        // A null job counts as finished, so this is true before any job has been started.
        return agentAwakeJob?.isActive != true && refreshJob?.isActive != true
    }

    fun cancelRefresh() {
        liveRefreshJob?.cancel()
        liveRefreshJob = null
        agentStatusFlow.value = AgentStatus.IDLE
    }

    private fun refreshLiveStates(): Boolean {
        // With no connected channel nothing is rewritten; otherwise an item is replaced only when
        // markUnboundChannel returns a value not equal to it.
        if (activeChannelIds.isEmpty()) return false
        var changed = false
        automations.indices.forEach { index ->
            val item = automations[index]
            val nextItem = AutomationUtils.markUnboundChannel(item, activeChannelIds)
            if (nextItem != item) {
                automations[index] = nextItem
                changed = true
            }
        }
        return changed
    }

    /**
     * 清空分页游标后从头加载列表。
     */
    fun resetState() {
        // The old job is cancelled, and loadAutomationList also bumps refreshSeq, so a late reply
        // from the old load is discarded either way.
        refreshJob?.cancel()
        pendingRefreshFocusId = null
        lastId = 0L
        hasMore = false
        loadAutomationList(reset = true)
    }

    /**
     * reset 为 true 时从头加载，否则加载下一页。
     */
    fun loadAutomationList(reset: Boolean) {
        val seq = ++refreshSeq
        // A reset shows the full loading page; a next-page load keeps the items and only sets
        // loadingMore.
        _uiState.value = if (reset) {
            _uiState.value.copy(page = LoadState6.LOADING, loadingMore = false)
        } else {
            _uiState.value.copy(loadingMore = true)
        }
        refreshJob = viewModelScope.launch {
            fetchAutomationList(reset, seq)
        }
    }

    private suspend fun fetchAutomationList(reset: Boolean, seq: Int) {
        // The first page has no cursor; later pages start after lastId.
        val cursor = if (reset) null else lastId
        // Any failure becomes a null response, except cancellation, which is rethrown so a
        // cancelled load ends instead of showing an error.
        val resp = runCatching {
            NetworkInterceptorConfig.instance.apiService().listClawAutomations(start = cursor, limit = 20)
        }.onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
        }.getOrNull()
        if (seq != refreshSeq) return
        val newItems = if (resp?.isSus() == true) resp.result as ClawAutomationListResult? else null
        if (newItems == null) {
            // A failed reload clears the list and shows the error page, keeping scrollToTopToken;
            // a failed next page keeps the items and sends an error event.
            if (reset) {
                automations.clear()
                pendingFetchDetails = false
                _uiState.value = AutomationListUiState(
                    page = LoadState6.ERROR,
                    scrollToTopToken = scrollToTopToken,
                )
            } else {
                _uiState.value = _uiState.value.copy(loadingMore = false)
                eventChannel.tryEmit(toErrorState(resp))
            }
            return
        }
        // 列表快照按 id 合并进全量列表。
        val pageItems = newItems.data.orEmpty()
        if (reset) {
            automations.clear()
        }
        // Merge by id: with ids [5, 4] held and a page of [4, 3], item 4 is replaced and 3
        // appended; an item with a null id never matches and is always appended.
        pageItems.forEach { item ->
            val index = automations.indexOfFirst { it.id != null && it.id == item.id }
            if (index >= 0) automations[index] = item else automations.add(item)
        }
        // An empty page leaves the cursor unchanged; a page ending with id 11 makes 11 the next
        // start.
        lastId = pageItems.lastOrNull()?.id?.toLong() ?: lastId
        // An empty page ends paging even when the server reports more, which stops a loop of empty
        // requests.
        hasMore = newItems.hasMore && pageItems.isNotEmpty()
        if (seq != refreshSeq) return

        refreshLiveStates()

        // The show event is tracked once per ViewModel, on the first successful full load.
        if (reset && !hasShownTimerTip) {
            hasShownTimerTip = true
            Analytics.trackEventWithDefaults("timer_task_show")
        }

        emitAutomationList(keepLoadingMore = false)
    }


    /**
     * 将列表原始数据映射成当前 UI 状态：
     * 1. 排序后把 [pendingRefreshFocusId] 对应的任务置顶。
     * 2. 按在线会话覆盖卡片运行态。
     */
    fun emitAutomationList(keepLoadingMore: Boolean) {
        val sorted = automations.sortedWith(AutomationUtils.AUTOMATION_LIST_COMPARATOR)
        val focusId = pendingRefreshFocusId
        val prioritized = if (focusId == null) {
            sorted
        } else {
            val target = sorted.find { it.id == focusId }
            // With sorted [A, B, C] and focus on C the result is [C, A, B]; if the focused task is
            // absent the sorted order stays.
            if (target == null) sorted else listOf(target) + sorted.filter { it.id != focusId }
        }
        if (pendingFetchDetails) {
            pendingFetchDetails = false
            scrollToTopToken++
        }
        val mappedItems = prioritized.map { withRunningState(it) }
        val nextHasMore = hasMore
        _uiState.value = AutomationListUiState(
            page = LoadState6.READY,
            items = mappedItems,
            hasMore = nextHasMore,
            loadingMore = keepLoadingMore && _uiState.value.loadingMore,
            scrollToTopToken = scrollToTopToken,
        )
    }

    /**
     * 发送类任务的会话在线时显示运行态；详情 running=true 时保持不变。
     */
    fun withRunningState(automation: ClawAutomationBean): ClawAutomationBean {
        // Hidden conversations never count as live, even when present in the live set.
        val liveIds = liveConversationIds - hiddenLiveConversationIds
        val conversationId = automation.conversationId?.takeIf { it.isNotBlank() }
        // The live set can only turn running on; a server value of running=true is never cleared
        // here.
        val running = automation.running == true ||
            (AutomationUtils.isCustomChannel(automation.channel) && conversationId != null && conversationId in liveIds)
        // A copy is made only when the flag changes, so a task with running null that is not live
        // keeps null.
        return if ((automation.running == true) == running) automation else automation.copy(running = running)
    }

    /**
     * 写回单个任务的操作结果；任务不存在时从列表移除。
     */
    fun applyToggleResult(id: Long, resp: ApiResData<*>?, enable: Boolean) {
        // Dropping the reference makes isIdle treat the awake step as finished.
        agentAwakeJob = null
        var result = resp?.result as ClawAutomationBean?
        if (resp != null && resp.isSus() && result != null) {
            // An enable that the server confirms takes its channel out of activeChannelIds; any
            // other result is rewritten against the current channel set.
            if (enable && result.enabled == true) {
                val channel = result.channel?.trim().orEmpty()
                if (channel.isNotEmpty()) {
                    activeChannelIds.removeAll { it == channel }
                }
            } else {
                result = AutomationUtils.markUnboundChannel(result, activeChannelIds)
            }
            val index = automations.indexOfFirst { it.id == id }
            if (index >= 0) automations[index] = result else automations.add(result)
            emitAutomationList(keepLoadingMore = false)
            return
        }
        // For code 9624 the task is removed from the list; the error event below is still sent.
        if (resp?.message?.code == 9624) {
            automations.removeAll { it.id == id }
            emitAutomationList(keepLoadingMore = false)
        }
        eventChannel.tryEmit(toErrorState(resp))
    }

    /**
     * 更新发送类会话的在线状态；会话结束后重新拉取相关任务详情。
     */
    fun setConversationActive(conversationId: String?, active: Boolean) {
        // Blank ids, and ids that no custom-channel task in the list uses, change no counts or
        // sets.
        val id = conversationId?.takeIf { it.isNotBlank() } ?: return
        if (automations.none { AutomationUtils.isCustomChannel(it.channel) && it.conversationId == id }) return
        var changed = false
        if (active) {
            conversationRefCounts[id] = (conversationRefCounts[id] ?: 0) + 1
            // changed is true if the id was unhidden or newly added to the live set.
            val removed = hiddenLiveConversationIds.remove(id)
            val added = codeLiveConversationIds.add(id)
            if (added) liveConversationIds = baseLiveConversationIds + codeLiveConversationIds
            changed = removed || added
        } else {
            // Two active calls and then one inactive leave a count of 1, yet the live flag is
            // cleared on this first inactive call; the count only steers loadAutomationDetail.
            val remaining = (conversationRefCounts[id] ?: 0) - 1
            if (remaining > 0) conversationRefCounts[id] = remaining else conversationRefCounts.remove(id)
            changed = codeLiveConversationIds.remove(id)
            if (changed) liveConversationIds = baseLiveConversationIds + codeLiveConversationIds
        }
        if (changed && _uiState.value.page == LoadState6.READY) {
            emitAutomationList(keepLoadingMore = true)
        }
        // Each inactive call reloads details of the tasks that use this conversation.
        if (!active) {
            refreshConversation(id)
        }
    }

    private fun refreshConversation(conversationId: String) {
        if (_uiState.value.page != LoadState6.READY) return
        // Null ids are skipped and duplicates fetched once.
        val targetIds = automations
            .filter { AutomationUtils.isCustomChannel(it.channel) && it.conversationId == conversationId }
            .mapNotNull { it.id }
            .distinct()
        targetIds.forEach { id -> loadAutomationDetail(id) }
    }

    fun loadAutomationDetail(id: Long) {
        val callIndex = (polledAutomationIds[id] ?: 0) + 1
        polledAutomationIds[id] = callIndex
        // A list load started before the reply arrives makes this fetch's result be dropped.
        val token = refreshSeq
        val item = automations.firstOrNull { it.id == id }
        val conversationId = item?.conversationId?.takeIf { it.isNotBlank() }
        // Count of active calls at the moment the fetch starts; 0 when the task has no
        // conversation.
        val initialConversationCount = conversationId?.let { conversationRefCounts[it] ?: 0 } ?: 0
        viewModelScope.launch {
            val resp = runCatching {
                NetworkInterceptorConfig.instance.apiService().getClawAutomation(id)
            }.getOrNull()
            if (token != refreshSeq) return@launch
            val latest = if (resp?.isSus() == true) resp.result as? ClawAutomationBean else null
            val currentConversationCount = conversationId?.let { conversationRefCounts[it] ?: 0 } ?: 0
            // The first fetch for a task whose conversation was busy at start and still is clears
            // its counter, so a later fetch again counts as the first.
            val waitingConversation = conversationId != null
                && callIndex == 1
                && initialConversationCount > 0
                && currentConversationCount > 0
            // Data is applied only if the conversation was idle at start or is idle now: counts 1
            // then 1 skip it, 1 then 0 apply it.
            val shouldUpdateStatus = initialConversationCount == 0 || currentConversationCount == 0
            if (waitingConversation) {
                polledAutomationIds.remove(id)
            }
            if (latest != null && shouldUpdateStatus) {
                val index = automations.indexOfFirst { it.id == id }
                var next = withRunningState(latest)
                // A task no longer in the list is not added back; local channel and conversation
                // id fill blanks in the fetched copy.
                if (index >= 0) {
                    next = mergeAutomation(next, automations[index])
                    automations[index] = next
                }
                // While a reload or awake job runs, that job's own emit shows the stored change
                // instead.
                if (!isIdle()) return@launch
                emitAutomationList(keepLoadingMore = true)
            }
        }
    }

    /**
     * 等待智能体就绪；失败时发出 9602 错误。
     */
    suspend fun awaitAgentReady(): Boolean {
        if (ClawAgentManager.instance.awaitReady()) return true
        agentAwakeJob = null
        // Suspending emit waits for buffer room instead of dropping the error as tryEmit could.
        eventChannel.emit(ConversationEvent.ResourceError(R.string.str_claw_sse_error_9602))
        return false
    }

    /**
     * 新建任务插入列表；尚无创建时间的任务置顶，并滚动到顶部。
     */
    fun onAutomationCreated(automation: ClawAutomationBean) {
        val id = automation.id
        // Without an id the task cannot be merged, so the whole list reloads and scrolls to the
        // top afterwards.
        if (id == null) {
            pendingFetchDetails = true
            resetState()
            return
        }
        val index = automations.indexOfFirst { it.id == id }
        val item = AutomationUtils.markUnboundChannel(automation, activeChannelIds)
        if (index >= 0) automations[index] = item else automations.add(item)
        val createdAt = automation.createdAt
        // A task with no positive creation time is pinned through pendingRefreshFocusId, which
        // stays until the next resetState.
        if (createdAt == null || createdAt <= 0L) {
            pendingRefreshFocusId = id
        }
        pendingFetchDetails = true
        emitAutomationList(keepLoadingMore = false)
    }

    fun onAutomationUpdated(automation: ClawAutomationBean) {
        val id = automation.id
        // An update without an id reloads the list, with no pinning or scroll.
        if (id == null) {
            resetState()
            return
        }
        val index = automations.indexOfFirst { it.id == id }
        val item = AutomationUtils.markUnboundChannel(automation, activeChannelIds)
        if (index >= 0) automations[index] = item else automations.add(item)
        emitAutomationList(keepLoadingMore = false)
    }

    /**
     * 服务器数据可能缺少 channel/conversationId，合并时保留本地值。
     */
    private fun mergeAutomation(automation: ClawAutomationBean, local: ClawAutomationBean?): ClawAutomationBean {
        // Blank server values are replaced by local ones: server channel "" and local "x" give
        // "x"; a copy is made only when a field changes.
        if (local == null) return automation
        val channel = automation.channel?.takeIf { it.isNotBlank() } ?: local.channel
        val conversationId = automation.conversationId?.takeIf { it.isNotBlank() } ?: local.conversationId
        if (channel != automation.channel || conversationId != automation.conversationId) {
            return automation.copy(channel = channel, conversationId = conversationId)
        }
        return automation
    }

    fun errorDescription(resp: ApiResData<*>?): String {
        if (resp == null) return "network"
        // Only a positive code is shown; code and text are joined with a full-width colon, and
        // "network" is returned when both are blank or there is no response.
        val code = resp.message?.code?.takeIf { it > 0 }?.toString().orEmpty()
        val info = resp.message?.messageInfo.orEmpty()
        val text = when {
            code.isBlank() -> info
            info.isBlank() -> code
            else -> "$code\uff1a$info"
        }
        return text.ifBlank { "network" }
    }

    fun agentErrorDescription(): String {
        // Agent details are read only when the snapshot is Exists; otherwise the result is
        // "not_ready".
        val agent: ClawAgentBean? = (ClawAgentManager.agentSnapshot.value as? ClawAgentSnapshot.Exists)?.agent
        val code = agent?.errorCode?.toString().orEmpty()
        val message = agent?.errorMessage.orEmpty()
        val text = when {
            code.isBlank() -> message
            message.isBlank() -> code
            else -> "$code\uff1a$message"
        }
        return text.ifBlank { "not_ready" }
    }

    /**
     * Each repeat mode maps to its key; cycle mode splits further by daily, weekly or monthly.
     */
    fun scheduleTypeKey(schedule: ScheduleDraft): String {
        return when (schedule.repeat) {
            CronMode.CYCLE -> when (schedule.cycle) {
                AutomationCycle.DAILY -> "daily"
                AutomationCycle.WEEKLY -> "weekly"
                AutomationCycle.MONTHLY -> "monthly"
            }
            CronMode.INTERVAL -> "interval"
            CronMode.ONCE -> "once"
        }
    }

    fun toErrorState(resp: ApiResData<*>?): ConversationEvent {
        val code = resp?.message?.code?.takeIf { it > 0 }?.toString()
        // Tried in order: a string mapped from a positive code, then the trimmed server message,
        // then the generic network error.
        return ResponseErrors.getErrorStringRes(code)?.let { ConversationEvent.ResourceError(it) }
            ?: resp?.message?.messageInfo?.trim()?.takeIf { it.isNotEmpty() }?.let { ConversationEvent.MessageError(it) }
            ?: ConversationEvent.ResourceError(R.string.str_network_error)
    }

    fun toUiError(resp: ApiResData<*>?, fallbackRes: Int): ConversationEvent {
        // These codes get fixed strings; any other code falls back to the server message, then to
        // fallbackRes.
        val stringRes = when (resp?.message?.code) {
            9617, 9628 -> R.string.str_claw_timing_invalid
            9624 -> R.string.str_claw_timing_not_found
            9625 -> R.string.str_claw_timing_limit
            9637 -> R.string.str_claw_timing_no_delivery
            9019 -> R.string.biz_error_9019
            else -> null
        }
        if (stringRes != null) return ConversationEvent.ResourceError(stringRes)
        val message = resp?.message?.messageInfo?.trim().orEmpty()
        return if (message.isNotEmpty()) ConversationEvent.MessageError(message) else ConversationEvent.ResourceError(fallbackRes)
    }

}
