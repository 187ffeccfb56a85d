package unnamed

/**
 * An action bound to a [key].
 */
class KeyedAction(
    val key: String,
    val action: ActionSink,
    val enabled: Boolean,
)
