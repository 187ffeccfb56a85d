package unnamed

import com.solrodor.kmzs.R
import com.tools.pay.PaySdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Run when the user confirms deleting the account: the account is unregistered, and on success
 * the session is signed out; a failure shows the network error toast.
 */
object AccountDeleteCallback : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.Main).launch {
            val success = runCatching { PaySdk.unregister() }.getOrDefault(false)
            if (success) UserSessionManager.logout() else ToastUtils2.showResource(R.string.str_network_error)
        }
    }
}
