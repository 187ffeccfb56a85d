/*
 * Holds the SDK settings and picks polling settings per channel: the last entry in
 * platformPollConfigs with a matching payChannel wins, otherwise a default is used.
 */
package com.tools.pay

data class PayConfig(
    val logEnable: Boolean = false,
    val environment: Env? = Production,
    val baseUrl: String? = null,
    val uiBridge: UIBridge? = null,
    val pushConfig: PushConfig? = null,
    val deviceToken: String? = null,
    val appVersionName: String? = null,
    val oaid: String? = null,
    val businessUserId: String? = null,
    val platformPollConfigs: List<PlatformPollConfig> = emptyList()
) {
    
    /**
     * 获取支付渠道的轮询配置
     */
    fun payPollConfig(channel: Int): PollConfig {
        // With no matching entry, channel 24 or 26 gets PollConfig(10) and, for example, channel 3
        // gets PollConfig(5).
        return platformPollConfigs.findLast { it.payChannel == channel }?.payPollConfig
            ?: PollConfig(
                if (channel == 24 || channel == 26) {
                    10
                } else {
                    5
                }
            )
    }
    
    /**
     * 获取签约渠道的轮询配置
     */
    fun signPollConfig(channel: Int): PollConfig {
        // Matches on payChannel as well, and falls back to PollConfig's own defaults.
        return platformPollConfigs.findLast { it.payChannel == channel }?.signPollConfig
            ?: PollConfig()
    }
}
