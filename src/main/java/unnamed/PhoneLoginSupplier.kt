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
