package unnamed

/** A new AI PPT round was turned away because another one is running; reason is getBusyReason()'s code. */
data class BusyEvent(val reason: Int) {
    /** The reason's text (a string resource), the toast the chat shows for it. */
    val resId: Int get() = reason
}

/** An AI PPT round failed before it started (e.g. an attachment that could not be read). */
data class ChatErrorEvent(val code: Int, val message: String)

// The chat's one-off events under the names its event handler (PptTaskEventHandler) reads them by.
typealias PptTaskMessage = BusyEvent
typealias PptErrorCode = ChatErrorEvent
typealias PptTaskDone = TaskDone
typealias PptTaskFailed = TaskFailed
typealias PptTaskStopped = TaskStopped

/** An outline rewrite went through; the chat only shows the rewritten rows. */
class PptRewriteSuccessEvent

/** A task event the chat does not know; it is ignored. */
object PptTaskUnknown
