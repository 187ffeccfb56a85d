package com.tools.pay

import com.tools.pay.platform.DVPayPlatform
import com.tools.pay.platform.DVPayStep

/** 上报 pay_dv_suc 并执行 PAY_SUCCESS 步骤的 lambda。 */
internal fun paySuccessLambda(
    orderId: String
): () -> Unit = {
    Reporter.onEvent("pay_dv_suc")
    DVPayPlatform.notifyStep(DVPayStep.PAY_SUCCESS, orderId)
}
