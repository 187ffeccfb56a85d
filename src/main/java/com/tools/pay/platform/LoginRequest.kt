package com.tools.pay.platform

import android.app.Activity

/**
 * A third-party login request: the activity for Alipay, the WeChat app id for WeChat.
 */
data class LoginRequest(
    val activity: Activity? = null,
    val wxAppId: String? = null,
) {
    /** What the channel needs besides the activity: the WeChat app id. */
    val data: Any?
        get() = wxAppId
}
