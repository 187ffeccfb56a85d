package unnamed

import com.callaren.phonelogin.PhoneLoginHelper

/**
 * Not instantiable, so it is reached only through the companion.
 */
class PhoneLoginSupplier private constructor() {
    companion object {
        val logPrintSupplier: () -> Boolean = { PhoneLoginHelper.isLogPrint() }
        /**
         * Every call creates a new NetworkStateHolder.
         */
        val stateHolderFactory: () -> NetworkStateHolder = { NetworkStateHolder() }
    }
}

/** Whether the phone login SDK prints its logs (set by its init). */
private fun PhoneLoginHelper.isLogPrint(): Boolean = isLogPrint
