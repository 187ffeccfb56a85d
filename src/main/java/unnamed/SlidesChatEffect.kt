package unnamed

/**
 * One-off UI effects of the slides chat, sent by ChatSender through emitUi to the chat sheet and
 * fragment collectors: ToastEvent, OpenDocEffect, DismissEffect.
 */
sealed class SlidesChatEffect

/** Opens the document page of pptId; entry records which page opened it. */
data class OpenDocEffect(val pptId: String, val entry: String, val firstGenerate: Boolean) : SlidesChatEffect()

/** Closes the slides chat sheet. */
object DismissEffect : SlidesChatEffect()
