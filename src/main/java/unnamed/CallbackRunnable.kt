/*
 * Wraps a callback as a Runnable whose way of running it is fixed by the mode given at
 * construction.
 */
package unnamed

import com.tools.pay.platform.PayPollingTask

// 模式 0..2 直接执行回调，其余交给 PayPollingTask
class CallbackRunnable(val mode: Int, val callback: () -> Unit) : Runnable {
    override fun run() {
        when (mode) {
            0, 1, 2 -> callback()
            else -> PayPollingTask.runOnMain(callback)
        }
    }
}
