package unnamed

/** The task stream named its session, remote project (outline) and remote task. */
data class PptStreamMeta(val sessionId: String, val projectId: String, val taskId: String)

/** The task stream runs under sessionId; messages stored under another session are moved to it. */
data class PptStreamSession(val sessionId: String)

/** A notice for the task card (e.g. why the task could not start). */
data class PptStreamHint(val text: String)
