package unnamed

import kotlinx.coroutines.CoroutineScope

/** Runs [action] and returns its result, or null if it throws. */
suspend fun <T> CoroutineScope.safeRun(tag: String, action: suspend () -> T): T? {
    // Catches every Throwable, so a null result can't be told apart from action returning null.
    return try {
        action.invoke()
    } catch (e: Throwable) {
        null
    }
}
