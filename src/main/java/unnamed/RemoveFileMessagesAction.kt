/*
 * Bumps the view model's refresh version, then refreshes by local id each message holding this
 * exact file instance, matched by identity.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.HomeFileBean

class RemoveFileMessagesAction(
    private val host: ClawChatViewModel,
    private val file: HomeFileBean,
) {

    suspend fun run() {
        host.bumpRefreshVersion()
        host.messages.filter { message: ClawChatMessage ->
            message.files.any { it === file }
        }.forEach { message ->
            host.refreshMessage(message.localId)
        }
    }
}
