/*
 * Forwards each content part to dispatchEffect, reading the shared kind reference at call time so
 * later writes are seen.
 */
package unnamed

import kotlin.jvm.internal.Ref

class MessageSendLambda(
    private val sender: ChatSender,
    private val pptId: String,
    private val messageId: String,
    private val kind: Ref.ObjectRef<String>
) {
    suspend operator fun invoke(part: ContentPart) {
        sender.dispatchEffect(pptId, part, messageId, kind.element)
    }
}
