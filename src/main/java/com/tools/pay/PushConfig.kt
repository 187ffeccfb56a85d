/*
 * Bundles the push AppKey, message secret and an optional PushMessageHandler.
 */
package com.tools.pay

data class PushConfig(
    /** 推送 AppKey */
    val appKey: String,
    /** 推送消息密钥 */
    val messageSecret: String,
    val pushMessageHandler: PushMessageHandler? = null
)
