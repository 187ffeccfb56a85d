/*
 * Holds state for an agent chat: a SessionManagerAgent built around this view model, queued
 * ChatFeedBack items, the agent detail and session, and think and refer toggles read from KvStore,
 * both on by default.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.solrodor.kmzs.bean.ChatFeedBack

class AgentViewModel(context: Application) : AndroidViewModel(context) {

    @JvmField
    val holder = SessionManagerAgent(this)

    @JvmField
    val pendingItems = ArrayList<ChatFeedBack>()

    @JvmField
    var enableThink = KvStore.getInstance().getBoolean("key_agent_enable_think", true)

    @JvmField
    var enableRefer = KvStore.getInstance().getBoolean("key_agent_enable_refer", true)

    @JvmField
    var agentDetail: AgentGatherDetail? = null //智能体详情

    @JvmField
    var session: ChatAgentEntity? = null
}
