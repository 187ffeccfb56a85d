package com.callaren.phonelogin.data

/**
 * A phone-login page that closes itself when the login flow ends (PhoneLoginHelper.closeLoginPage).
 */
interface PlPageListener {
    fun onListener()
}
