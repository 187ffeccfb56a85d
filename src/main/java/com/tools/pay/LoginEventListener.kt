package com.tools.pay

import androidx.annotation.Keep

/**
 * What every third-party login listener hears: the start and a failure.
 */
@Keep
interface LoginEventListener {
    @Keep
    fun onStart()

    @Keep
    fun onError(code: Int, message: String, msg: String)
}
