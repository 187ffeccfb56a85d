/*
 * Closed state compared only by cause; a null cause hashes to zero.
 */
package unnamed

class ClosedState(val cause: Throwable?) : ClosableState() {

    override fun equals(other: Any?) = other is ClosedState && cause == other.cause

    override fun hashCode(): Int = cause.hashCode()
    override fun toString(): String = "Closed($cause)"
}
