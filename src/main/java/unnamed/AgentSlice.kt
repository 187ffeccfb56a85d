/*
 * Groups one agent snapshot with its models, query and load status, restart flag, profile name and
 * session model.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawModelBean

internal data class AgentSlice(
  val snapshot: ClawAgentSnapshot,
  val models: List<*>,
  val queryFailed: Boolean,
  val loadState: ChatState3,
  val restarting: Boolean,
  val profileName: String,
  val sessionModel: ClawModelBean?
)
