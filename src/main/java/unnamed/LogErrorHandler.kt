/*
 * One shared handler that accepts any Throwable passed to it.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper

object LogErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val helper = LogHelper
    }
}
