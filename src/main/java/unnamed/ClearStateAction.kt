package unnamed

/** Posted before a message is sent: the home chat leaves the new-chat layout. */
class ClearStateAction : AbstractChatAction()
