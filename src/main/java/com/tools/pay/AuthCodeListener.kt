package com.tools.pay

import androidx.annotation.Keep

/**
 * Receives the raw WeChat / Alipay authorization code instead of a pay-side login.
 */
@Keep
interface AuthCodeListener : LoginEventListener {
    @Keep
    fun onSuccess(authCode: String)
}
