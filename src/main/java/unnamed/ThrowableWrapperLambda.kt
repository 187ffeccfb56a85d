/*
 * Turns a throwable into a new exception built through exceptionCtor with the throwable as its
 * cause; kind tells which constructor parameters to pass.
 */
package unnamed

import java.lang.reflect.Constructor

internal class ThrowableWrapperLambda(
    private val exceptionCtor: Constructor<*>,
    private val kind: Int,
) : Function1<Any, Any> {
    /**
     * Every branch casts to Throwable and calls wrap, so kind matters only there.
     */
    override fun invoke(t: Any) = when (kind) {
        2 -> wrap(t as Throwable)
        3 -> wrap(t as Throwable)
        1 -> wrap(t as Throwable)
        else -> wrap(t as Throwable)
    }

    // Builds a new exception of the constructor's type that carries the given throwable as its cause.
    fun wrap(throwable: Throwable): Throwable = when (kind) {
        0 -> (exceptionCtor.newInstance(throwable.message, throwable) as Throwable)
        1 -> (exceptionCtor.newInstance(throwable.message) as Throwable).apply { initCause(throwable) }
        2 -> (exceptionCtor.newInstance(throwable) as Throwable)
        else -> (exceptionCtor.newInstance() as Throwable).apply { initCause(throwable) }
    }
}
