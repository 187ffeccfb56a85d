/*
 * Maps a chat message to a copy whose timeline is replaced by TimelineUpdater.toggleToolExpanded's
 * result for projectId, with the other fields copied as they are.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class TimelineMessageCopier(private val projectId: String) :
    Lambda<ClawChatMessage>(1), Function1<ClawChatMessage, ClawChatMessage> {

    override fun invoke(item: ClawChatMessage): ClawChatMessage {
        return item.copy(timeline = TimelineUpdater.toggleToolExpanded(projectId, item.timeline))
    }
}
