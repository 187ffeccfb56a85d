/*
 * Gson model for one conversation entry. Every field is nullable and defaults to null, so keys
 * missing from the JSON stay null. isChannelReadonly decides read-only status from channel alone.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawConversationBean(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("conversationId")
    val conversationId: String? = null,
    @SerializedName("channel")
    val channel: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("lastMessageAt")
    val lastMessageAt: Long? = null,
    @SerializedName("createdAt")
    val createdAt: Long? = null,
    @SerializedName("running")
    val running: Boolean? = null,
    @SerializedName("unreadCount")
    val unreadCount: Int? = null,
    @SerializedName("automation")
    val automation: Boolean? = null
) {
    /**
     * These are the channel values isChannelReadonly matches, ignoring case, so "WeiXin" also
     * counts as read-only; a null channel is not read-only.
     */
    companion object {
        const val CHANNEL_WEIXIN = "weixin"
        const val CHANNEL_FEISHU = "feishu"
    }

    /** weixin/feishu 渠道的会话为只读 */
    fun isChannelReadonly(): Boolean =
        "weixin".equals(channel, ignoreCase = true) || "feishu".equals(channel, ignoreCase = true)
}
