/*
 * Suspending function object that always rethrows the error it receives.
 */
package unnamed

class RethrowLambda : suspend (Throwable) -> Nothing {

    override suspend fun invoke(error: Throwable): Nothing {
        throw error
    }
    
}
