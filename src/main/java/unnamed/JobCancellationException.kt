/*
 * Value-like exception: two instances are equal when message, job and cause all match, and
 * hashCode mixes those same three fields.
 */
package unnamed

import java.util.concurrent.CancellationException

// Cancellation exception that carries the cancelled job and skips stack trace capture.
class JobCancellationException(message: String?, cause: Throwable?, @JvmField @Transient val job: CoroutineJob) :
    CancellationException(message) {

    init {
        // The cause is attached only when present, since initCause may run just once per
        // throwable.
        if (cause != null) initCause(cause)
    }

    override fun fillInStackTrace(): Throwable {
        stackTrace = arrayOf<StackTraceElement>()
        return this
    }

    override fun equals(other: Any?): Boolean =
        other === this || (other is JobCancellationException && other.message == message
                && other.job == job && other.cause == cause)

    override fun hashCode(): Int {
        // A non-null message is needed here, because !! throws on null.
        var result = message!!.hashCode()
        result = 31 * result + job.hashCode()
        result = 31 * result + (cause?.hashCode() ?: 0)
        return result
    }

    /**
     * Appends the job after the standard class-and-message text.
     */
    override fun toString(): String = "${super.toString()}; job=$job"
}
