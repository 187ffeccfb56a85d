/*
 * Fetches the chat feedback list. A 200 response with a non-empty result replaces the view model's
 * pending items with its non-null entries; anything else leaves them unchanged.
 */
package unnamed

class ResultListLoader(private val viewModel: AgentViewModel) {
    suspend operator fun invoke() {
        var result = runCatching {
            val gson = ApiClient.service.apiService().listChatFeedback()
            gson
        }.getOrElse { e ->
            null
        }
        if (result != null && result.message.code == 200) {
            val messages1 = result.result
            if (!messages1.isNullOrEmpty()) {
                viewModel.pendingItems.run {
                    clear()
                    addAll(messages1.filterNotNull())
                }
            }
        }
    }
}
