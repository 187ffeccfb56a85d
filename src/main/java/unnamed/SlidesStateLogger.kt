package unnamed

import com.talmevan.kitcommon.log.LogHelper

/** Logs each reduced slides chat action with the round flags before and after it. */
internal class SlidesStateLogger {
    fun log(before: SlidesChatState, action: Any, after: SlidesChatState) {
        LogHelper.d(
            "SlidesChatStore",
            "${after.conversationKey} $action: sending ${before.sending}->${after.sending}, messages ${before.messages.size}->${after.messages.size}, polling ${after.pollingDocs.keys}"
        )
    }
}
