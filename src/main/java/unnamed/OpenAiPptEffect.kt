package unnamed

/** Asks the visible slides chat to open the AI PPT subscribe page; [request] is the entry it came from. */
data class OpenAiPptRequest(val request: String) : SlidesEffect

/** The UI effect of [OpenAiPptRequest]: the chat page shows the AI PPT subscribe page. */
data class OpenAiPptEffect(val request: String) : SlidesChatEffect()
