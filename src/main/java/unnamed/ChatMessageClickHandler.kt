/*
 * Routes one UI callback for a chat message to the matching ChatMessageAdapter handler, chosen by
 * the kind code fixed at construction. The single argument is cast to the type that kind expects:
 * a HomeFileBean, a View, or a String.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.HomeFileBean

class ChatMessageClickHandler(
    private val owner: ChatMessageAdapter,
    private val message: ClawChatMessage,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            // Kinds 0, 1 and any unmatched kind all retry the file, and an argument of the wrong
            // type throws ClassCastException.
            0 -> owner.onRetryFile(message.localId, arg as HomeFileBean)
            1 -> owner.onRetryFile(message.localId, arg as HomeFileBean)
            2 -> {
                arg as View
                owner.onShareMessage(message)
            }
            3 -> {
                arg as View
                owner.onUpVote(message.localId)
            }
            4 -> {
                arg as View
                owner.onDownVote(message.localId)
            }
            5 -> owner.onToggleTool(message.localId, arg as String)
            6 -> owner.onToggleThink(message.localId, arg as String)
            7 -> owner.onOpenWebUrls(message.localId, arg as String)
            8 -> owner.onOpenThinkText(message.localId, arg as String)
            else -> owner.onRetryFile(message.localId, arg as HomeFileBean)
        }
    }
}
