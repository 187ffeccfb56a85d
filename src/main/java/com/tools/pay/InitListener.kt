package com.tools.pay

import com.tools.pay.entity.User

/**
 * Told once the pay SDK has registered (or re-queried) the device's pay user after init.
 */
fun interface InitListener {
    fun onInitComplete(hasRegister: Boolean, user: User?)
}
