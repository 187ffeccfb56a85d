/*
 * When invoked, posts the chat content to owner's eventFlow as ActionEvent code 1003.
 */
package unnamed

internal class DispatchEventLambda(
    val owner: ChatMessageViewHolder2,
    val event: ChatContent
) : () -> Unit {

    override fun invoke() {
        owner.eventFlow.post(ActionEvent(1003, event))
    }
}
