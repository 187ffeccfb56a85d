/*
 * Turns a message-picker result into an action on ChatSendController. Kind 0 takes a ready list of
 * messages and submits it, and any other kind reads a PickResult.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class ResultCallbackFunction(
    val owner: ChatSendController,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                owner.submitMessages(value as List<ChatMessage2>)
            }
            else -> {
                val result = value as PickResult
                when {
                    // Only the ChatMessage2 entries of the selection are submitted. Any PickResult
                    // not matched by these branches is ignored.
                    result is GenerateRequest -> {
                        owner.submitMessages(result.selected.filterIsInstance<ChatMessage2>())
                    }
                    // A skip (PickSkipped) clears pendingMessages before confirming, while a close
                    // (DismissReason) keeps them. With no context, no dialog shows.
                    result == PickSkipped -> {
                        owner.pendingMessages = ArrayList<ChatMessage2>()
                        owner.fragment.context?.let { owner.showConfirmDialog(it) }
                    }
                    result is DismissReason -> {
                        owner.fragment.context?.let { owner.showConfirmDialog(it) }
                    }
                }
            }
        }
    }

}
