/*
 * Ignores every EventSource failure, whatever the throwable or response, and does nothing.
 */
package unnamed

import okhttp3.Response
import okhttp3.sse.EventSource

object EventSourceFailureIgnorer : Function3<EventSource, Throwable?, Response?, Unit> {

    override fun invoke(source: EventSource, throwable: Throwable?, response: Response?) {
    }
}
