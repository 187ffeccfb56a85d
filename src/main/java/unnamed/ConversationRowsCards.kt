package unnamed

/*
 * The slides chat cards as ConversationRows.buildMessages builds them from a stored row
 * (PptDraftState): the card key (streamKey or messageId) is the card id, the row's taskId its
 * local id, the row's answer (passed as createdAt) the server message id that groups a round,
 * the row's title its session id, updatedAt its time and position its sync sequence.
 */

fun OutlineCard(
    streamKey: String,
    taskId: Long,
    answer: String,
    title: String,
    position: Int,
    outline: SlidesOutline,
    createdAt: String,
    updatedAt: Long,
): OutlineCard = OutlineCard(
    id = streamKey,
    localId = taskId,
    messageId = createdAt,
    sessionId = title,
    time = updatedAt,
    outline = outline,
    requestId = "",
    syncSeq = position.toLong(),
)

fun DocCard(
    streamKey: String,
    taskId: Long,
    answer: String,
    title: String,
    position: Int,
    progressTracker: SlidesDoc,
    createdAt: String,
    updatedAt: Long,
): DocCard = DocCard(
    id = streamKey,
    localId = taskId,
    messageId = createdAt,
    sessionId = title,
    time = updatedAt,
    doc = progressTracker,
    requestId = "",
    syncSeq = position.toLong(),
)

fun UserMessage(
    messageId: String,
    taskId: Long,
    answer: String,
    title: String,
    position: Int,
    pageTitle: String,
    createdAt: String,
    updatedAt: Long,
    extras: Map<String, Any?>,
    options: SlidesSendOptions,
    files: List<Any>,
): UserMessage = UserMessage(
    id = messageId,
    localId = taskId,
    messageId = createdAt,
    sessionId = title,
    time = updatedAt,
    content = pageTitle,
    requestId = "",
    syncSeq = position.toLong(),
    inputParams = extras,
    options = options,
    files = files,
)

/** isAgent is true for the agent type codes (0, 1, 2, 7); finished is the row's time, non-zero once answered. */
fun Reply(
    messageId: String,
    taskId: Long,
    answer: String,
    title: String,
    position: Int,
    pageTitle: String,
    createdAt: String,
    updatedAt: Long,
    isAgent: Boolean,
    isScene: Boolean,
    tag: String,
    finished: Long,
): Reply = Reply(
    id = messageId,
    localId = taskId,
    messageId = createdAt,
    sessionId = title,
    time = updatedAt,
    text = pageTitle.ifBlank { answer },
    requestId = "",
    syncSeq = position.toLong(),
    done = finished > 0L,
    thinking = tag,
    isScene = isScene,
)

/** The user message's text, as the slides chat compares consecutive messages. */
val UserMessage.pageTitle: String get() = content

/** When the user message was written. */
val UserMessage.updatedAt: Long get() = time

/** A name for an attachment stored without one: the last segment of its path or web address. */
fun AskFile.defaultName(): String =
    listOf(path, webUrl).firstOrNull { it.isNotBlank() }
        ?.substringBefore('?')?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
        ?: "file"
