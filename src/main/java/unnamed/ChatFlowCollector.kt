package unnamed

internal class ChatFlowCollector(private val timestamp: Long, private val sink: ChatViewModel) {

    suspend fun collectConversations() {
        // This suspends for as long as the flow keeps emitting, and every item goes to sink with
        // kind 2.
        AppRepository.observeConversations(timestamp).collect(FlowCollectorAdapter(sink, 2))
    }
}
