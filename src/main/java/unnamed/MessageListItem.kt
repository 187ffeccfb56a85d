package unnamed

/**
 * What the message centre list shows next: the empty page ([ShowEmptyEvent]) or a page of
 * messages ([ShowMsgList]).
 */
abstract class MessageListItem
