package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Run when the user confirms deleting the account: UnregisterLambda asks the server to delete it
 * and, on success, signs out and clears the user's local data; it toasts the outcome.
 */
object AccountDeleteCallback : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.Main).launch { UnregisterLambda()() }
    }
}
