package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

/** One claw chat message as a row of the share sheet: whether it is picked and whether its text is unfolded. */
class ChatMessageItem(
    val message: ClawChatMessage,
    var selected: Boolean = false,
    var expanded: Boolean = false,
)
