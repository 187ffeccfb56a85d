package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Binding of the claw agent to the outside channels (WeChat / Feishu): one [ChannelState] per
 * [Platform], the bind, wait and session jobs running for each, and the agent they belong to.
 */
object ChannelBindManager {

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
}
