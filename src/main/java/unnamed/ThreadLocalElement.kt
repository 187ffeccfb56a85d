/*
 * Coroutine context element that sets a ThreadLocal to a fixed value while a coroutine runs and
 * puts the previous value back afterwards.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ThreadLocalElement(
    val value: Int?,
    val threadLocal: ThreadLocal<Any?>
) : ChatCoroutineElement {
    override val key: CoroutineContext.Key<*> = ThreadLocalKey(threadLocal)

    /**
     * Returns the value found before the set; the caller must pass it to restoreThreadContext on
     * the same thread.
     */
    override fun updateThreadContext(context: CoroutineContext): Any? {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState
    }

    override fun restoreThreadContext(oldState: Any?) {
        threadLocal.set(oldState)
    }

    /**
     * Acts as a one-element context: lookup and removal match only its own key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    override fun toString(): String = "ThreadLocal(value=$value, threadLocal = $threadLocal)"
}
