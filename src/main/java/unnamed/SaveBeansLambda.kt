/*
 * Persists each message bean in list order through ClawLocalStore, and every bean gets the same
 * startTimestamp as its seq.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessageBean

internal class SaveBeansLambda(
    private val beans: List<ClawChatMessageBean>,
    private val startTimestamp: Long,
) {
    suspend fun save() {
        for (msg in beans) {
            ClawLocalStore.instance.persistMessage(
                message = msg,
                seq = startTimestamp,
            )
        }
    }
}
