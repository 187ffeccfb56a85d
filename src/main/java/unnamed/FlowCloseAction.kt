/*
 * Shared stop action for SparkChainManager's flow. When the manager is running, it releases and
 * clears the recorder, stops asr with true, clears asr, and then marks the manager as not running.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlin.jvm.internal.Lambda

class FlowCloseAction(arity: Int) : Lambda<Unit>(arity), () -> Unit {
    override fun invoke() {
        LogHelper.e("SparkChainManager", "flow-close")
        if (!SparkChainManager.running) return
        SparkChainManager.asr?.let {
            SparkChainManager.recorder?.release()
            SparkChainManager.recorder = null
            it.stop(true)
            SparkChainManager.asr = null
        }
        // running is cleared even when asr was already null.
        SparkChainManager.running = false
    }

    companion object {
        @JvmField
        val instance = FlowCloseAction(0)
    }
}
