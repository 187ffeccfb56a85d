package unnamed

/** A change of the claw chat's message list that the list view applies (insert, remove, refresh, scroll). */
sealed class ClawChatEvent {
    class ScrollToBottom : ClawChatEvent()
    data class RefreshMessages(val animate: Boolean) : ClawChatEvent()
    data class MessageRemoved(val index: Int) : ClawChatEvent()
    data class ItemsInserted(val count: Int) : ClawChatEvent()
    data class MessageChanged(val index: Int, val filesChanged: Boolean, val contentChanged: Boolean) : ClawChatEvent()
    data class FlushBatch(val scroll: Boolean) : ClawChatEvent()
    object MessageUnchanged : ClawChatEvent()
    object Reset : ClawChatEvent()

    /** Scroll events of the view model's event channel: after a send, and after a sync of the shown group. */
    object ScrollAfterSend : ClawChatEvent()
    object ScrollAfterSync : ClawChatEvent()
}
