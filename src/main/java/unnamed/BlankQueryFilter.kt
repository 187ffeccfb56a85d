package unnamed

/** Runs the splitter over the text of each non-blank [AiReplyItem] in [messages]. */
class BlankQueryFilter(val owner: ChatRunner, val messages: List<*>) {

    suspend fun run() {
        // Items that are not AiReplyItem are skipped.
        for (message in messages.filterIsInstance<AiReplyItem>()) {
            val text = message.content.text
            // Blank text never reaches the splitter.
            if (text.isNotBlank()) {
                owner.splitter.splitMarkdown(text, message.content.segments, false)
            }
        }
    }
}
