package com.tools.pay

import com.tools.pay.platform.DVPayPlatform
import com.tools.pay.platform.DVPayStep

/** 上报 pay_dv_fail_loop 并执行 PAY_FAIL 步骤的 lambda。 */
internal fun payFailLambda(
    orderId: String
): () -> Unit = {
    Reporter.onEvent("pay_dv_fail_loop")
    DVPayPlatform.notifyStep(DVPayStep.PAY_FAIL, orderId)
}
