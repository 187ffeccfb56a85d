package unnamed

/**
 * Base of the home chat actions published to HomeChatEventCollector (ClearStateAction,
 * ChatUpdateEvent, ShowChatEvent, SyncDataStart, ...).
 */
abstract class AbstractChatAction
