package unnamed

/** The user's question of a round: its title and the picked files. */
data class UserContent(override val content: PptDraftState) : PptListItem()
