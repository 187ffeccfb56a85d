package unnamed

// Moved out of SlidesChatFlowCollector.kt: the conversation-list collector, which nothing calls
// (collectConversations has no caller; the ChatFlowCollector(...) calls elsewhere pass other
// arguments) and which needs ChatViewModel/AppRepository.observeConversations, which no file
// holds; kept here unchanged, out of the build.
internal class ChatFlowCollector(private val timestamp: Long, private val sink: ChatViewModel) {

    suspend fun collectConversations() {
        // This suspends for as long as the flow keeps emitting, and every item goes to sink with
        // kind 2.
        AppRepository.observeConversations(timestamp).collect(FlowCollectorAdapter(sink, 2))
    }
}

