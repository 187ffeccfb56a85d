/*
 * Answers true only for an existing agent whose canRestart() holds while no restart is already
 * running.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot

class RestartableCheck : suspend (ClawAgentSnapshot, Boolean) -> Boolean {
  override suspend fun invoke(snapshot: ClawAgentSnapshot, restarting: Boolean): Boolean {
    return (snapshot as? ClawAgentSnapshot.Exists)?.agent?.canRestart() == true && !restarting
  }
}
