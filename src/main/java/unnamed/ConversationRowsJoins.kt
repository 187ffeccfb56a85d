package unnamed

/** The send options a stored user message of a slides conversation carries ([ConversationRows]). */
typealias PptGenerateOptions = SlidesSendOptions

/** Rebuilds a user message's send options from its stored envelope; thinking and search are the two switches. */
fun PptGenerateOptions(
    content: String,
    sessionId: String,
    language: String,
    pageNums: String,
    templateId: String,
    templateStyle: String,
    outlineId: String,
    pptId: String,
    pageIds: List<String>,
    thinking: Boolean,
    search: Boolean,
): SlidesSendOptions = SlidesSendOptions(
    content = content,
    sessionId = sessionId,
    language = language,
    pageNums = pageNums,
    templateId = templateId,
    templateStyle = templateStyle,
    outlineId = outlineId,
    pptId = pptId,
    pageIds = pageIds,
    thinkEnable = thinking,
    webSearchEnable = search,
)
