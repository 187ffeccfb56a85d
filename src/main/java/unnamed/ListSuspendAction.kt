/*
 * Declares a suspending CoroutineScope extension whose body makes an empty ArrayList.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.ListSuspendAction() {
    ArrayList<Any?>()
}
