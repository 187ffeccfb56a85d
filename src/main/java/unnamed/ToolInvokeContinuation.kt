/*
 * Wraps ClawChatViewModel.handleAbortResult in a private suspend extension, passing a null chatId
 * and a null keepInputText.
 */
package unnamed

private suspend fun ClawChatViewModel.invokeAbortResult() = handleAbortResult(chatId = null, keepInputText = null)
