package unnamed

/** Shows ([showBubble] true) or hides the intention bubble of the home chat. */
class MenuStateAction(val showBubble: Boolean) : AbstractChatAction()
