/*
 * Wraps an optional action in a suspend block that yields null when the action is absent.
 */
package unnamed

internal fun invokeActionBlock(action: Function0<*>?): suspend CoroutineScopeHandle.() -> Unit? = {
    if (action != null) {
        action.invoke()
        Unit
    } else {
        null
    }
}
