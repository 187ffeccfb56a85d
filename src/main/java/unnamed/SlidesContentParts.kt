package unnamed

/** The slides chat store's sender, which the foreground check after a round runs on. */
typealias CacheManager = ChatSender

/** "thinking" stream text of the reply. */
data class ThinkingPart(val text: String) : ContentPart()

/** "session" event: the server's ids for the round (the message id comes as sseSessionId). */
data class SessionRef(val sessionId: String, val sseSessionId: String, val requestId: String) : ContentPart() {
    val messageId: String get() = sseSessionId
}

/** A "ppt_outline" artifact. */
data class OutlineReceived(val outline: SlidesOutline) : ContentPart()

typealias OutlinePart = OutlineReceived

/** A "ppt_doc" artifact. */
typealias DocWrapper = Doc

/** A "ppt_handoff" artifact: the slides builder's parameters. */
data class Handoff(val handoff: SlidesHandoff) : ContentPart()

/** A reply marker the stream sets on the current reply. */
data class ReplyMarker(val marker: String) : ContentPart()

/** "artifact_error": kept as the round's error text until the stream completes. */
data class SlidesArtifactError(val code: Int, val message: String) : ContentPart() {
    val fallback: String get() = message
}

/** "done": the dialogue of this round is finished. */
object DialogueDoneSignal : ContentPart()

typealias DonePart = DialogueDoneSignal

/** An event that changes nothing (heartbeat, reference, unknown or unparsable). */
object EmptyPart : ContentPart()

typealias ResetSignal = EmptyPart
