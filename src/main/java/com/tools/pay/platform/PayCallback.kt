/*
 * Reports a payment's outcome to the caller, either success or failure with an integer code.
 */
package com.tools.pay.platform

import com.tools.pay.entity.UpgradeStatus
import com.tools.pay.net.Message

interface PayCallback {
    fun onSuccess(payOrderId: String? = null, upgradeStatus: UpgradeStatus? = null)
    /**
     * Every argument except code defaults to null, so callers may pass only the code.
     */
    fun onFail(
        code: Int,
        msg: String? = null,
        serverMessage: Message? = null,
        payOrderId: String? = null,
    )
}
