package unnamed

/**
 * What changed in the AI video chat list held by VideoSessionManager; the page applies an event
 * and then sets [ChatListIdle] to mark it consumed.
 */
sealed class ChatListEvent

/** Nothing pending. */
class ChatListIdle : ChatListEvent()

/** The whole list changed (history loaded or reloaded). */
class ChatListRefresh : ChatListEvent()

/** [count] contents were added from position [start]. */
class ChatListInserted(val start: Int, val count: Int) : ChatListEvent()

/** The content at position [item] was deleted. */
class ChatListRemoved(val item: Int) : ChatListEvent()
