package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Every field defaults to null, so a key absent from the data stays null rather than becoming zero
 * or false.
 */
@Keep
data class ClawConversationBean(
    @FieldKey("id")
    val id: Long? = null,
    @FieldKey("conversationId")
    val conversationId: String? = null,
    @FieldKey("channel")
    val channel: String? = null,
    @FieldKey("title")
    val title: String? = null,
    @FieldKey("lastMessageAt")
    val lastMessageAt: Long? = null,
    @FieldKey("createdAt")
    val createdAt: Long? = null,
    @FieldKey("running")
    val running: Boolean? = null,
    @FieldKey("unreadCount")
    val unreadCount: Int? = null,
    @FieldKey("automation")
    val automation: Boolean? = null
) {
    companion object {
        /**
         * isChannelReadonly compares against its own string literals, ignoring case, so a change
         * to these values must be repeated there.
         */
        const val CHANNEL_WEIXIN = "weixin"
        const val CHANNEL_FEISHU = "feishu"
    }

    /** weixin/feishu 渠道的会话为只读 */
    fun isChannelReadonly(): Boolean =
        "weixin".equals(channel, ignoreCase = true) || "feishu".equals(channel, ignoreCase = true)
}
