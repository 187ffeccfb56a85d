/*
 * Callback that wraps each key and action in an ActionNotifier for the store's actionQueue; the
 * flag is false only when mode is 0.
 */
package unnamed

internal class ActionRegistrar(
    private val store: ActionDispatcher2,
    private val mode: Int,
) : (String, Any) -> Unit {

    override fun invoke(key: String, action: Any) {
        when (mode) {
            0 -> store.actionQueue.trySend(ActionNotifier(key, action, false))
            else -> store.actionQueue.trySend(ActionNotifier(key, action, true))
        }
    }
}
