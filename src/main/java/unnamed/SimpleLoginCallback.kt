/*
 * Base login callback that fixes onLoginAliPayLogin as a no-op that subclasses cannot override.
 */
package unnamed

import com.callaren.phonelogin.data.PlSimpleCallback

abstract class SimpleLoginCallback : PlSimpleCallback() {
    final override fun onLoginAliPayLogin(type: String) {
        // Intentionally left empty.
    }
}
