package com.tools.pay

/**
 * 支付渠道 [payChannel] 的 sign / pay 轮询配置。
 */
data class PlatformPollConfig(
    val payChannel: Int,
    val signPollConfig: PollConfig? = null,
    val payPollConfig: PollConfig? = null
)
