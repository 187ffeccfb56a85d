package unnamed

/**
 * A row of the AI PPT chat list: the user's question ([UserContent]), the assistant's reply with
 * its outline ([AiReply]), or a render task ([PptTaskItem]); each carries its round's draft state.
 */
sealed class PptListItem {
    abstract val content: PptDraftState

    /** The row's message: its draft state, under the name the view model reads. */
    val message: PptDraftState get() = content

    /** The round's draft state, the one [content] holds. */
    open fun provide(): PptDraftState = content
}
