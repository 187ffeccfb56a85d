package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

/** One claw chat message as a row of the share sheet: whether it is picked and whether its text is unfolded. */
class ChatMessageItem(
    /** Replaced when the row's timeline items are folded or unfolded in the sheet. */
    var message: ClawChatMessage,
    var selected: Boolean = false,
    var expanded: Boolean = false,
)
