/*
 * Maps a chat message to a copy whose createdAtMillis is passed through
 * ClawMessageOrder.clampAfterUser with the fixed afterMillis.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawMessageOrder

internal class AfterUserMessageCopier(private val afterMillis: Long) : Function1<ClawChatMessage, ClawChatMessage> {
    override fun invoke(item: ClawChatMessage): ClawChatMessage = item.copy(
        createdAtMillis = ClawMessageOrder.clampAfterUser(item.createdAtMillis, afterMillis)
    )
}
