/*
 * Error callback that ignores the throwable and returns null.
 */
package unnamed

object NullErrorHandler : (Throwable) -> Unit? {

    override fun invoke(p1: Throwable): Unit? = null
}
