/*
 * Receives login outcomes: PayAuth.login reports a User through onSuccess, or a code and two
 * messages through onError.
 */
package com.tools.pay

import androidx.annotation.Keep
import com.tools.pay.entity.User

@Keep
interface LoginListener : LoginEventListener {

    @Keep
    fun onSuccess(user: User)

    @Keep
    override fun onError(code: Int, message: String, msg: String)

    @Keep
    override fun onStart()
}
