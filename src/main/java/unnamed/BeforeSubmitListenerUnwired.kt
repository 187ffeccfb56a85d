package unnamed

import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.dialog.DetailReEditDialog

// Moved out of BeforeSubmitListener: kinds 2, 5, 7 and above (with kind 5's branch of onSubmit and
// createLambda), which no file constructs; they need ChatContentEntity/ChatHost, the private
// DetailReEditDialog.isVideoMode, ArgumentChecks, ChannelOwner and ClickTarget, which no file holds.
// Kept here unchanged, out of the build.
object BeforeSubmitListenerUnwired {

    fun invoke(kind: Int, target: Any?, p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        2 -> {
            val content = p1 as ChatContentEntity?
            if (content != null) {
                val owner = target as ChatHost
                val voteStatus = content.voteStatus
                val status = VoteStatus.DOWN
                // Views are refreshed only when the vote reached the DOWN status; other statuses
                // leave them untouched.
                if (voteStatus == status.status) {
                    val chatList = owner.chatList()
                    if (chatList != null) {
                        val id = content.id
                        // Only an item view cached for this id is redrawn.
                        val itemView = chatList.holderCache.find(id)
                        itemView?.updateContent(content)
                    }
                    val preview = owner.preview
                    if (preview != null) {
                        val current = preview.items[preview.position] as ChatContentEntity?
                        if (current != null && current == content) {
                            current.voteStatus = content.voteStatus
                            preview.binding().dislikeView.isSelected = current.voteStatus == status.status
                        }
                    }
                }
            }
            Unit
        }

        5 -> {
            onSubmit(kind, target, p1 as String, p2 as List<*>, p3 as Function0<*>)
            Unit
        }

        7 -> createLambda(p1, p2, p3)
        else -> createLambda(p1, p2, p3)
    }

    fun onSubmit(kind: Int, target: Any?, prompt: String, files: List<*>, onProceed: Function0<*>) {
        when (kind) {
            else -> {
                val dialog = target as DetailReEditDialog
                val opType = if (dialog.isVideoMode) OperationType.VIDEO else OperationType.IMAGE
                val content = dialog.requireContext()
                // onProceed runs only when the limiter grants the video or image operation;
                // otherwise it is not called.
                if (OperationRateLimiter.tryAcquire(content, opType)) {
                    onProceed()
                }
                Unit
            }
        }
    }

    class Holder(val kind: Int, val target: Any?) {
    private fun createLambda(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p1 is only checked here. The new handler receives p3 (kind 7) or p2.
        ArgumentChecks.checkArgument(p1)
        return when (kind) {
            7 -> UiEventLambda(
                p3,
                target as ChannelOwner,
                14,
                null,
            )

            else -> ClickActionHandler(17, target as ClickTarget, p2)
        }
    }
    }
}
