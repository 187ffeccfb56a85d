/*
 * Coroutine context key whose data-class equality compares the wrapped ThreadLocal.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

data class ThreadLocalKey(
    private val threadLocal: ThreadLocal<*>,
) : CoroutineContext.Key<Nothing>
