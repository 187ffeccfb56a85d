/*
 * Reads one value from the source, which must be an EventSourceImpl, or else the cast throws
 * ClassCastException.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendSourceLambda(private val source: EventSource) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {

        return (source as EventSourceImpl).read()

    }

}
