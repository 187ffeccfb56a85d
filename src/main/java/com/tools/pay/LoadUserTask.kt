/*
 * Clears the cached register, login, VIP and user-id preferences and the user state, then fetches
 * the user on the IO dispatcher. If a user comes back, it writes the id and VIP flag back and
 * publishes the result.
 */
package com.tools.pay

import com.tools.pay.net.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LoadUserTask {

    suspend fun run() {
        PayPreferences.hasRegister = false
        PayPreferences.isLogin = false
        PayPreferences.isVip = false
        PayPreferences.userId = ""
        CacheTask.userState.value = null
        val result = withContext(Dispatchers.IO) {
            Request.loginUser()
        }
        if (result != null) {
            PayPreferences.userId = result.id
            PayPreferences.isVip = result.isVip
            // Login counts only when the third-party payment user id is present and not blank. A
            // null result leaves every flag cleared and the user state null.
            val isLogin = !result.paymentThirdPlatformUserId.isNullOrBlank()
            PayPreferences.isLogin = isLogin
            CacheTask.userState.value = result
        }
    }
}
