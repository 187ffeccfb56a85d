/*
 * Stores one agent per user as JSON under "agent_" plus the uid, and clears it together with that
 * user's "msg_seq_" key.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentBean
import kotlin.LazyThreadSafetyMode

class ClawAgentPrefs(mode: Int) : PreferenceStore(mode) {

    override fun getPreferencesName(): String = "sp_claw_agent"

    fun saveAgent(uid: String, agent: ClawAgentBean) {
        putString2("agent_$uid", ApiUtils.toJson(agent))
    }

    fun clearAgent(uid: String) {
        // A blank uid returns before either key is removed.
        if (uid.isBlank()) return
        remove2("agent_$uid")
        clearMessageSeq(uid)
    }

    fun clearMessageSeq(uid: String) {
        if (uid.isBlank()) return
        remove2("msg_seq_$uid")
    }

    /** Everything kept here for [uid]: its agent and message sequence. */
    fun removeUserData(uid: String) = clearAgent(uid)

    companion object {
        // One shared store in mode 0, built once under a lock.
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ClawAgentPrefs(0)
        }
    }
}
