package unnamed

/** A new AI PPT round was turned away because another one is running; reason is getBusyReason()'s code. */
data class BusyEvent(val reason: Int)

/** An AI PPT round failed before it started (e.g. an attachment that could not be read). */
data class ChatErrorEvent(val code: Int, val message: String)
