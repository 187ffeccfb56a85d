package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.solrodor.kmzs.bean.ClawAgentBean
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawCreateAgentBody
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.defaultClawModel
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The signed-in user's personal cloud agent: its snapshot (unknown, logged out, none, or the agent
 * bean from GET /claw/agent), creation and its provisioning poll, restart, destroy, and the model
 * list with the selected model. Screens observe [snapshot] and ask the helpers below.
 */
object ClawAgentManager {

    /** Results of [restart], which destroys the agent and waits for the release. */
    object DestroyedResult
    object DestroyingResult
    object TimeoutMarker
    object DestroyFailedResult
    object NotLoggedInResult

    /** A hot stream that screens collect through [flow]; [post] never suspends. */
    class EventStream<T> {
        val flow = MutableSharedFlow<T>(extraBufferCapacity = 16)
        fun post(value: T) {
            flow.tryEmit(value)
        }
    }

    /** A value screens observe through [flow]; [post] replaces it. */
    class StateStream<T>(initial: T) {
        val flow = MutableStateFlow(initial)
        val value: T get() = flow.value
        fun post(value: T) {
            flow.value = value
        }
    }

    /** A channel's connection state changed: the automation list marks its cards. */
    data class ChannelUpdate(val platform: Platform, val state: ChannelState)

    private const val TAG = "ClawAgentManager"
    private const val POLL_INTERVAL_MS = 2000L
    private const val USABLE_TIMEOUT_MS = 60_000L
    private const val DESTROY_TIMEOUT_MS = 30_000L

    val instance: ClawAgentManager get() = this

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val mutex = Mutex()
    val uidMutex = Mutex()
    val releaseMutex = Mutex()

    val snapshot = MutableStateFlow<ClawAgentSnapshot>(ClawAgentSnapshot.Unknown)
    val snapshotState: MutableStateFlow<ClawAgentSnapshot> get() = snapshot
    val agentSnapshot: MutableStateFlow<ClawAgentSnapshot> get() = snapshot
    val agentStore: ClawAgentManager get() = this
    /** The agent's status string, "" while there is none. */
    val statusFlow = MutableStateFlow("")

    val models = MutableStateFlow<List<ClawModelBean>>(emptyList())
    val modelsState: MutableStateFlow<List<ClawModelBean>> get() = models
    val modelsFlow: MutableStateFlow<List<ClawModelBean>> get() = models
    val selectedModel = MutableStateFlow(defaultClawModel())
    val selectedModelFlow: MutableStateFlow<ClawModelBean> get() = selectedModel
    val quotaFlow get() = QuotaManager.quotaFlow
    /** True while the claw feature may be used (the gray flag and a premium login, see PremiumGate). */
    val featureFlow = MutableStateFlow(false)

    /** A create or restart is under way and not yet confirmed by the server. */
    val pending = MutableStateFlow(false)
    val pendingState: MutableStateFlow<Boolean> get() = pending
    /** Sends are held while a guarded run (drain + ensureAgent) holds [releaseMutex]. */
    val pausedState = MutableStateFlow(false)
    /** Loading of the model list (GET /claw/models). */
    val loadStatus = StateStream(ChatState3.IDLE)
    val events = EventStream<Any>()
    val refreshChannel = EventStream<Any>()
    val networkAvailability = MutableSharedFlow<Boolean>(extraBufferCapacity = 4)
    val conversationUpdates = MutableSharedFlow<ChannelUpdate>(extraBufferCapacity = 16)
    /** Ticks whenever the snapshot changes, for lists that show agent state on their rows. */
    val monitor = MutableSharedFlow<ClawAgentSnapshot>(extraBufferCapacity = 4)

    /** Read and written under [mutex]. */
    var isProvisioning = false
    var pollJob: Job? = null
    var restartJob: Job? = null
    var loadJob: Job? = null
    var syncJob: Job? = null
    var startJob: Job? = null
    private var refreshJob: Job? = null

    /** The agent last read, or null when there is none. */
    var currentAgent: ClawAgentBean? = null
    /** The stored copy of each user's agent (sp_claw_agent). */
    val agentCache = AgentCache
    val paused: MutableStateFlow<Boolean> get() = pausedState
    /** A model-list or agent load is running. */
    val loadingState = MutableStateFlow(false)
    val refreshing: MutableStateFlow<Boolean> get() = loadingState
    val refreshEvents = EventStream<Any>()
    /** A reply of the agent is running. */
    val runningState = MutableStateFlow(false)
    val emptyListState: MutableStateFlow<List<ClawModelBean>> get() = models
    /** The startup sync ([runStartup]) has completed once for this user. */
    val isStarted = MutableStateFlow(false)

    object AgentCache {
        fun clearUser(uid: String) {
            ClawAgentPrefs.instance.clearAgent(uid)
        }
    }
    private var uid: String = ""
    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
        uid = UserDbManager.currentUid()
        val connectivity = AppGlobalsAccess.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivity.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                networkAvailability.tryEmit(true)
            }

            override fun onLost(network: Network) {
                networkAvailability.tryEmit(false)
            }
        })
    }

    /** A new user (or a logout) drops everything known about the previous one. */
    fun switchUid(newUid: String) {
        if (newUid == uid) return
        uid = newUid
        pollJob?.cancel()
        pollJob = null
        resetAgentState()
        publish(if (newUid.isBlank()) ClawAgentSnapshot.LoggedOut else ClawAgentSnapshot.Unknown)
    }

    /** Forgets everything about the agent (a logout or a user switch). */
    fun resetAgentState() {
        isProvisioning = false
        pending.value = false
        pausedState.value = false
        isStarted.value = false
        currentAgent = null
        models.value = emptyList()
        loadStatus.post(ChatState3.IDLE)
        selectedModel.value = defaultClawModel()
    }

    /** The first sync after sign-in: the agent, then its models. */
    suspend fun runStartup() {
        loadingState.value = true
        try {
            val current = syncAgent(true)
            if (agentOf(current)?.isUsable == true) fetchModels(uid, background = false, preserveExisting = true)
            isStarted.value = true
        } finally {
            loadingState.value = false
        }
    }

    private fun publish(value: ClawAgentSnapshot) {
        snapshot.value = value
        currentAgent = agentOf(value)
        statusFlow.value = agentOf(value)?.status.orEmpty()
        monitor.tryEmit(value)
        val agent = agentOf(value)
        if (agent != null && uid.isNotBlank()) ClawAgentPrefs.instance.saveAgent(uid, agent)
        if (value == ClawAgentSnapshot.None && uid.isNotBlank()) ClawAgentPrefs.instance.clearAgent(uid)
    }

    /** The claw gate: the gray flag and a signed-in premium member (the same test as PremiumGate). */
    fun isFeatureAllowed(): Boolean =
        SettingsInitializer.isClawEnabled() && UserSessionManager.isLoggedIn() &&
            UserSessionManager.getUserInfo()?.isPremiumMember() == true

    fun agentOf(value: ClawAgentSnapshot): ClawAgentBean? = (value as? ClawAgentSnapshot.Exists)?.agent

    fun isAlive(value: ClawAgentSnapshot): Boolean {
        val agent = agentOf(value) ?: return false
        return !agent.isDestroyed && !agent.isFailed && !agent.isInit && !agent.isReleasing
    }

    fun hasAliveAgent(): Boolean = isAlive(snapshot.value)

    /** Creating is refused while a create/restart runs or the current agent is not in a state to be created again. */
    @JvmStatic
    fun isCreateBlocked(): Boolean {
        if (pending.value || isProvisioning) return true
        val agent = agentOf(snapshot.value) ?: return false
        return agent.isReleasing || agent.isProvisioning
    }

    fun isPaused(): Boolean = pausedState.value

    fun canRestart(): Boolean = agentOf(snapshot.value)?.canRestart() == true && !pending.value

    fun isConfiguring(): Boolean = pending.value || isProvisioning

    fun isRefreshing(): Boolean = refreshJob?.isActive == true

    fun isProvisionPending(): Boolean = pending.value || isProvisioning

    /** GET /claw/agent; a 9601 answer or an INIT agent means there is none yet. */
    suspend fun syncAgent(force: Boolean = false): ClawAgentSnapshot {
        featureFlow.value = isFeatureAllowed()
        if (!UserSessionManager.isLoggedIn()) {
            publish(ClawAgentSnapshot.LoggedOut)
            return snapshot.value
        }
        if (!force && isRefreshing() && refreshJob != null) {
            refreshJob?.join()
            return snapshot.value
        }
        val res = try {
            NetworkInterceptorConfig.apiService().getClawAgent()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHelper.e(TAG, "sync agent fail $e")
            null
        } ?: return snapshot.value
        val agent = res.result
        val next = when {
            res.code == ClawAgentBean.ERROR_NOT_CREATED -> ClawAgentSnapshot.None
            !res.isSus() -> return snapshot.value
            agent == null || agent.isInit || agent.isDestroyed -> ClawAgentSnapshot.None
            else -> ClawAgentSnapshot.Exists(agent)
        }
        mutex.withLock {
            isProvisioning = agentOf(next)?.let { it.isProvisioning || it.isWaking } == true
            if (!isProvisioning) pending.value = false
        }
        publish(next)
        if (agentOf(next)?.isUsable == true && models.value.isEmpty()) fetchModels(uid, background = true)
        return next
    }

    suspend fun syncOnce(): ClawAgentSnapshot = syncAgent(true)

    fun refresh() {
        startRefresh()
    }

    fun startRefresh() {
        if (isRefreshing()) return
        refreshJob = scope.launch { syncAgent(true) }
    }

    /** GET /claw/models; keeps the loaded list on failure when [preserveExisting]. */
    suspend fun fetchModels(uid: String, background: Boolean = false, preserveExisting: Boolean = false) {
        if (!background || models.value.isEmpty()) loadStatus.post(ChatState3.LOADING)
        val res = try {
            NetworkInterceptorConfig.apiService().listClawModels()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHelper.e(TAG, "models fail $e background=$background")
            null
        }
        // A reply for a user who is no longer current is dropped.
        if (this.uid.isNotEmpty() && uid != this.uid) return
        val result = res?.takeIf { it.isSus() }?.result
        if (result == null) {
            if (!preserveExisting) models.value = emptyList()
            loadStatus.post(if (models.value.isEmpty()) ChatState3.FAILED else ChatState3.SUCCESS)
            return
        }
        val list = result.models.orEmpty()
        models.value = list
        loadStatus.post(ChatState3.SUCCESS)
        val current = selectedModel.value
        if (list.none { it.id == current.id && it.isActive() }) {
            selectedModel.value = list.firstOrNull { it.id == result.defaultModelCode || it.code == result.defaultModelCode }
                ?: list.firstOrNull { it.isFactoryDefault() } ?: list.firstOrNull() ?: defaultClawModel()
        }
    }

    suspend fun fetchModelsSuspend(uid: String, background: Boolean, preserveExisting: Boolean) =
        fetchModels(uid, background, preserveExisting)

    /** Creates the agent when there is none (POST /claw/agent/create), then follows its provisioning. */
    suspend fun ensureAgent(): Boolean {
        val current = syncAgent(true)
        if (isAlive(current)) {
            if (isProvisioning) pollProvisionTask()
            return true
        }
        if (current == ClawAgentSnapshot.LoggedOut || isCreateBlocked() || !isFeatureAllowed()) return false
        pending.value = true
        val res = try {
            NetworkInterceptorConfig.apiService().createClawAgent(ClawCreateAgentBody())
        } catch (e: CancellationException) {
            pending.value = false
            throw e
        } catch (e: Exception) {
            LogHelper.e(TAG, "create fail $e")
            null
        }
        val agent = res?.takeIf { it.isSus() }?.result
        if (agent == null) {
            pending.value = false
            res?.let { events.post(it) }
            return false
        }
        mutex.withLock { isProvisioning = !agent.isReady }
        publish(ClawAgentSnapshot.Exists(agent))
        if (isProvisioning) pollProvisionTask() else pending.value = false
        return true
    }

    suspend fun startupAgent(): Boolean = ensureAgent()

    /** Re-syncs every [POLL_INTERVAL_MS] until provisioning (or a restart) has ended. */
    fun pollProvisionTask() {
        if (pollJob?.isActive == true) return
        pollJob = scope.launch {
            while (true) {
                delay(POLL_INTERVAL_MS)
                val taskId = agentOf(snapshot.value)?.provisionTaskId
                val task = taskId?.let {
                    runCatching { NetworkInterceptorConfig.apiService().getClawProvisionTask(it) }.getOrNull()?.result
                }
                syncAgent(true)
                val done = mutex.withLock { !isProvisioning } || task?.isTerminal == true && task.isFailed
                if (done) {
                    pending.value = false
                    if (task?.isFailed == true) events.post(task)
                    break
                }
            }
        }
    }

    fun recoverProvisioning() {
        pollProvisionTask()
    }

    /** POST /claw/agent/restart and follow it until the agent is back. */
    fun startRestart() {
        if (!canRestart()) return
        pending.value = true
        scope.launch {
            val res = runCatching { NetworkInterceptorConfig.apiService().restartClawAgent() }
                .onFailure { if (it is CancellationException) throw it }
                .getOrNull()
            val agent = res?.takeIf { it.isSus() }?.result
            if (agent == null) {
                pending.value = false
                res?.let { events.post(it) }
                return@launch
            }
            mutex.withLock { isProvisioning = true }
            publish(ClawAgentSnapshot.Exists(agent))
            pollProvisionTask()
        }
    }

    /** Destroys the agent (POST /claw/agent/destroy) and waits until the server no longer has it. */
    suspend fun restart(): Any {
        if (!UserSessionManager.isLoggedIn()) return NotLoggedInResult
        if (!releaseMutex.tryLock()) return DestroyingResult
        try {
            val res = try {
                NetworkInterceptorConfig.apiService().destroyClawAgent()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (res == null || !res.isSus() && res.code != ClawAgentBean.ERROR_NOT_CREATED) return DestroyFailedResult
            pollJob?.cancel()
            val gone = withTimeoutOrNull(DESTROY_TIMEOUT_MS) {
                while (syncAgent(true) != ClawAgentSnapshot.None) delay(POLL_INTERVAL_MS)
                true
            }
            return if (gone == true) DestroyedResult else TimeoutMarker
        } finally {
            releaseMutex.unlock()
        }
    }

    suspend fun requestDestroySession(): Any = restart()

    /** Waits (up to a minute) for an agent that is ready and whose plugin is online. */
    suspend fun awaitUsable(): Boolean {
        if (agentOf(snapshot.value)?.isUsable == true) return true
        if (agentOf(syncAgent(true))?.isUsable == true) return true
        if (!isProvisionPending() && agentOf(snapshot.value)?.isAwaitingPlugin != true) return false
        pollProvisionTask()
        return withTimeoutOrNull(USABLE_TIMEOUT_MS) {
            snapshot.first { agentOf(it)?.isUsable == true || agentOf(it)?.isFailed == true || it == ClawAgentSnapshot.None || it == ClawAgentSnapshot.LoggedOut }
        }?.let { agentOf(it)?.isUsable == true } == true
    }

    /** Waits (up to a minute) for the agent to be READY. */
    suspend fun awaitReady(): Boolean {
        if (agentOf(snapshot.value)?.isReady == true) return true
        if (agentOf(syncAgent(true))?.isReady == true) return true
        if (!isProvisionPending()) return false
        pollProvisionTask()
        return withTimeoutOrNull(USABLE_TIMEOUT_MS) {
            snapshot.first { agentOf(it)?.isReady == true || !isAlive(it) && !isProvisionPending() }
        }?.let { agentOf(it)?.isReady == true } == true
    }
}
