/*
 * Waits half a second, then has PaySdk query the user.
 */
package com.tools.pay

import kotlinx.coroutines.delay

internal object DelayedQueryTask {

    suspend fun run() {
        delay(500L)
        PaySdk.queryUser()
    }
}
