/*
 * Declares a single hook for stopping payment polling on demand.
 */
package com.tools.pay.platform

interface PayPollingController {
    fun stopPayPolling()
}
