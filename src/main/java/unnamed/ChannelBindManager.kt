package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawChannelBindBean
import com.solrodor.kmzs.bean.ClawChannelBindStartBody
import com.solrodor.kmzs.bean.ClawChannelBindWaitBody
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Binding of the claw agent to the outside channels (WeChat / Feishu): one [ChannelState] per
 * [Platform], the bind, wait and session jobs running for each, and the agent they belong to.
 */
object ChannelBindManager {
    /** The manager itself, for callers that reach it as an instance. */
    val instance: ChannelBindManager get() = this

    /** Holds the state of one platform; callers read and collect [flow]. */
    class StateHolder(val flow: MutableStateFlow<ChannelState>)

    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val wechatStateHolder = StateHolder(MutableStateFlow(ChannelState()))

    @JvmField
    val feishuStateHolder = StateHolder(MutableStateFlow(ChannelState()))

    val wechatState: StateFlow<ChannelState> get() = wechatStateHolder.flow

    val feishuState: StateFlow<ChannelState> get() = feishuStateHolder.flow

    /** WeChat runs under its own lock; every other platform shares the Feishu one. */
    @JvmField
    val wechatMutex = Mutex()

    @JvmField
    val feishuMutex = Mutex()

    @JvmField
    val sessionJobs = ConcurrentHashMap<Platform, Job>()

    @JvmField
    val bindJobs = ConcurrentHashMap<Platform, Job>()

    @JvmField
    val waitJobs = ConcurrentHashMap<Platform, Job>()

    /** Id of the agent the current bindings belong to, null while there is none. */
    @Volatile
    var agentId: Long? = null
        private set

    fun stateHolderFor(platform: Platform): StateHolder =
        if (platform == Platform.WECHAT) wechatStateHolder else feishuStateHolder

    fun getState(platform: Platform): ChannelState = stateHolderFor(platform).flow.value

    fun updateState(platform: Platform, transform: (ChannelState) -> ChannelState) {
        val flow = stateHolderFor(platform).flow
        while (true) {
            val current = flow.value
            if (flow.compareAndSet(current, transform(current))) return
        }
    }

    /**
     * Follows the agent: bindings belong to one agent, so they are dropped when the user logs
     * out, has no agent, or gets another agent.
     */
    fun onAgentSnapshot(snapshot: ClawAgentSnapshot) {
        val newAgentId = (snapshot as? ClawAgentSnapshot.Exists)?.agent?.agentId
        if (snapshot is ClawAgentSnapshot.Unknown) return
        if (newAgentId == null || newAgentId != agentId) {
            if (agentId != null || newAgentId == null) reset()
            agentId = newAgentId
        }
    }

    /** Cancels every job and clears the state of every platform. */
    fun reset() {
        for (jobs in listOf(sessionJobs, bindJobs, waitJobs)) {
            jobs.values.forEach { it.cancel() }
            jobs.clear()
        }
        agentId = null
        wechatStateHolder.flow.value = ChannelState()
        feishuStateHolder.flow.value = ChannelState()
    }

    /**
     * Restarts the QR bind of [platform]: its running jobs are cancelled, it is marked pending and
     * a new QR authorization runs in [waitJobs], so each platform runs one wait job.
     */
    fun restartBinding(platform: Platform) {
        sessionJobs.remove(platform)?.cancel()
        bindJobs.remove(platform)?.cancel()
        val previous = waitJobs.remove(platform)
        previous?.cancel()
        updateState(platform) { it.copy(pending = true) }
        waitJobs[platform] = scope.launch {
            // The previous bind ends and writes its last state before this one starts.
            previous?.join()
            // runCatching stops a failed start from throwing out of the coroutine.
            runCatching { startQrAuthPlatform(platform) }.onFailure {
                updateState(platform) { s -> s.copy(isBindFailed = s.isAwaiting, isAwaiting = false) }
            }
        }
    }

    /**
     * Starts a QR bind of [platform] (POST bind/start, mode qr) and waits on it (POST bind/wait)
     * until the channel is bound, the bind fails or the code expires. Each answer updates the
     * platform's state, which the settings sheet renders.
     */
    suspend fun startQrAuthPlatform(platform: Platform) {
        val api = NetworkInterceptorConfig.apiService()
        updateState(platform) {
            it.copy(pending = true, showLoading = true, isExpired = false, isBindFailed = false, userChanged = false)
        }
        try {
            var bean = api.startClawChannelBind(platform.key, ClawChannelBindStartBody(ClawChannelBindBean.MODE_QR))?.result
            while (true) {
                applyBindResult(platform, bean)
                val sessionId = bean?.sessionId
                if (bean == null || !bean.isAwaiting || sessionId.isNullOrBlank()) break
                // The server ends the wait itself: bound, or failed with an expiry or bind error.
                delay(WAIT_INTERVAL_MS)
                bean = api.waitClawChannelBind(platform.key, ClawChannelBindWaitBody(sessionId))?.result
            }
        } finally {
            updateState(platform) { it.copy(pending = false, showLoading = false) }
        }
    }

    /**
     * Re-queries the bound state of [platform] (every platform when null) from
     * GET /claw/channels/{channel}. With [autoOpenOnBind], a platform found unbound and not busy
     * starts its QR bind at once.
     */
    suspend fun refreshStatus(platform: Platform? = null, autoOpenOnBind: Boolean = true) {
        val api = NetworkInterceptorConfig.apiService()
        for (p in platform?.let { listOf(it) } ?: Platform.entries) {
            val bean = runCatching { api.getClawChannel(p.key)?.result }.getOrNull() ?: continue
            updateState(p) { s ->
                s.copy(
                    bound = bean.isBound,
                    isConnected = bean.isBound,
                    accountId = bean.accountId ?: s.accountId,
                    userId = if (bean.isBound) bean.accountId ?: s.userId else null,
                )
            }
            val state = getState(p)
            if (autoOpenOnBind && !state.bound && !state.pending && !state.isAwaiting) restartBinding(p)
        }
    }

    /** Re-queries the bound state of every platform in [scope] (the pages call it on resume). */
    fun refreshBinding(): Job = scope.launch { refreshStatus(autoOpenOnBind = false) }

    /** The bound-state query of [platform] that switchPlatform runs under the platform's lock. */
    suspend fun queryBound(manager: ChannelBindManager, platform: Platform) {
        manager.refreshStatus(platform, autoOpenOnBind = false)
    }

    /** Binds [platform] by QR code; a rebind ([isReBind]) first drops the jobs of the old bind. */
    suspend fun bindChannel(platform: Platform, isReBind: Boolean) {
        if (isReBind) {
            sessionJobs.remove(platform)?.cancel()
            bindJobs.remove(platform)?.cancel()
            waitJobs.remove(platform)?.cancelAndJoin()
        }
        startQrAuthPlatform(platform)
    }

    /** Unbinds [platform] (POST /claw/channels/{channel}/unbind); a refused unbind sets unbindFailed. */
    suspend fun unbind(platform: Platform): Boolean {
        for (jobs in listOf(sessionJobs, bindJobs, waitJobs)) jobs.remove(platform)?.cancel()
        val ok = runCatching { NetworkInterceptorConfig.apiService().unbindClawChannel(platform.key)?.isSus == true }
            .getOrDefault(false)
        updateState(platform) { s ->
            if (ok) ChannelState() else s.copy(unbindFailed = true, pending = false, showLoading = false)
        }
        return ok
    }

    /**
     * Gives up the QR bind of [platform] that still waits for its scan (the bind sheet was closed):
     * the wait stops, the platform is unbound again and the server drops the session
     * (POST bind/cancel). A bound or idle platform is left alone.
     */
    fun cancelBinding(platform: Platform): Job? {
        if (!getState(platform).isAwaiting) return null
        val given = listOf(sessionJobs, bindJobs, waitJobs).mapNotNull { it.remove(platform) }
        val idle: (ChannelState) -> ChannelState = {
            it.copy(pending = false, showLoading = false, isAwaiting = false, isBindFailed = false, sessionId = null, qrBitmap = null)
        }
        updateState(platform, idle)
        return scope.launch {
            // A wait answered just before the cancel may still write its state: reset it once the
            // jobs have ended, unless a new bind has started meanwhile.
            given.forEach { it.cancelAndJoin() }
            if (waitJobs[platform] == null) updateState(platform, idle)
            runCatching { NetworkInterceptorConfig.apiService().cancelClawChannelBind(platform.key) }
        }
    }

    /** Applies one bind/start or bind/wait answer to the state of [platform]. */
    private fun applyBindResult(platform: Platform, bean: ClawChannelBindBean?) {
        if (bean == null) {
            updateState(platform) { it.copy(isBindFailed = true, isAwaiting = false, qrBitmap = null) }
            return
        }
        val qr = if (bean.isAwaiting) decodeQr(bean) else null
        updateState(platform) { s ->
            val account = bean.accountId?.takeIf { it.isNotBlank() }
            s.copy(
                bound = bean.isBound || (s.bound && !bean.status.equals(ClawChannelBindBean.STATUS_IDLE, true)),
                isConnected = bean.isBound || s.isConnected,
                isAwaiting = bean.isAwaiting,
                isBindFailed = bean.isBindFailed,
                isExpired = bean.isQrExpired,
                accountId = account ?: s.accountId,
                sessionId = bean.sessionId ?: s.sessionId,
                userChanged = s.bound && account != null && s.userId != null && account != s.userId,
                userId = account ?: s.userId,
                qrBitmap = if (bean.isAwaiting) qr ?: s.qrBitmap else null,
                showLoading = false,
            )
        }
    }

    /** The QR image of a bind: the server's data URL, else a code drawn from the verification URL. */
    private fun decodeQr(bean: ClawChannelBindBean): Bitmap? {
        bean.qrDataUrl?.takeIf { it.isNotBlank() }?.let { url ->
            val bytes = runCatching { Base64.decode(url.substringAfter(","), Base64.DEFAULT) }.getOrNull()
            bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.let { return it }
        }
        return bean.verificationUriComplete?.takeIf { it.isNotBlank() }?.let {
            runCatching { it.createQrCodeBitmap(QR_SIZE_PX) }.getOrNull()
        }
    }

    private const val WAIT_INTERVAL_MS = 1000L
    private const val QR_SIZE_PX = 600
}
