/*
 * Searches history with the current input; a blank query also scrolls the list back to its top.
 */
package unnamed

private suspend fun InputWatcher(owner: ChatHistoryDialog) {
    val key = owner.binding.searchInput.text.toString()
    ChatHistoryDialog.searchHistory(owner, key)
    if (key.isBlank()) {
        val id = ChatHistoryDialog.NO_VALUE
        owner.binding.chatList.scrollToPosition(0)
    }
}
