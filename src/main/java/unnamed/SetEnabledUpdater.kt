/*
 * Copies the screen state with the menu and panel hidden and no pending action. Sending is allowed
 * only when not streaming.
 */
package unnamed

class SetEnabledUpdater(
  private val isStreaming: Boolean,
) : (MessageStyleActivity) -> MessageStyleActivity {
    override fun invoke(state: MessageStyleActivity): MessageStyleActivity {
        return state.copy(
            isMenuVisible = false,
            isPanelVisible = false,
            pendingAction = null,
            isStreaming = isStreaming,
            canSend = !isStreaming,
        )
    }
}
