/*
 * Receives each payment progress step, with an optional order id and server message.
 */
package com.tools.pay.platform

import com.tools.pay.net.Message

interface DVPayCallback {
    fun onStep(step: DVPayStep, payOrderId: String? = null, message: Message? = null)
}
