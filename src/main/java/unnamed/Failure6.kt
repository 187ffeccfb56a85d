/*
 * Failure result carrying a Throwable; equality and hash code are based only on that cause.
 */
package unnamed

class Failure6(
    val cause: Throwable,
) : ExportResult2() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Failure6) return false

        if (cause != other.cause) return false

        return true
    }

    override fun hashCode(): Int {
        return cause.hashCode()
    }

    override fun toString(): String {
        return "Failure(cause=$cause)"
    }
}
