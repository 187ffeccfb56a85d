package unnamed

class ActionRegistrar(
    private val store: ActionDispatcher2,
    private val mode: Int,
) : (String, PendingAction) -> Unit {

    override fun invoke(key: String, action: PendingAction) {
        // Mode 0 pushes with false; every other mode pushes with true.
        when (mode) {
            0 -> store.actionQueue.push(ActionNotifier(key, action, false))
            else -> store.actionQueue.push(ActionNotifier(key, action, true))
        }
    }
}
