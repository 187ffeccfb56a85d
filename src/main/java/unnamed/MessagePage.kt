package unnamed

import com.solrodor.kmzs.bean.ClawChatMessageBean

/** The newest stored messages of a claw conversation, oldest first. */
data class MessagePage(val messages: List<ClawChatMessageBean> = emptyList())
