package unnamed

/**
 * The callback of the agent chat's message popup (ChatMessageActionPopup): [binder] is the chat page;
 * the action codes 0 share, 1 copy and 2 edit run as the popup's [PopupActionClickLambda] cases.
 */
class ChatActionCallback(val binder: AgentSessionFragment2) {

    /** The popup this callback serves; set by the popup itself. */
    lateinit var popup: ChatMessageActionPopup

    fun onClick(action: Int, content: String, chatEntity: ChatContent) {
        PopupActionClickLambda(popup, action).invoke(popup.contentView)
    }
}
