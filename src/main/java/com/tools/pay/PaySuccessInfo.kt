package com.tools.pay

import com.tools.pay.entity.Sku
import com.tools.pay.entity.UpgradeStatus

/**
 * 支付成功信息。
 */
data class PaySuccessInfo(
    val sku: Sku,
    val payOrderId: String? = null,
    val upgradeStatus: UpgradeStatus? = null
)
