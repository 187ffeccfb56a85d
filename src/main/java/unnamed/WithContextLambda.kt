/*
 * Runs the block on WorkerContext.dispatcher through RunBlockLambda, suspending the caller until
 * it finishes and returning what it yields.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

public class WithContextLambda(private val block: suspend () -> Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return withContext(WorkerContext.dispatcher, RunBlockLambda(block))
    }
}
