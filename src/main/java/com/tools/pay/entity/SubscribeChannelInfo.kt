package com.tools.pay.entity

import jy.login.VI

/**
 * 代表用户订阅信息
 */
data class SubscribeChannelInfo(
    /**
     * 订阅ID
     */
    @VI("subId") var subId: Long? = null,

    /**
     * 订阅状态
     */
    @VI("status") var status: String? = null,

    /**
     * 支付渠道
     */
    @VI("payChannel") var payChannel: Int? = null

)
