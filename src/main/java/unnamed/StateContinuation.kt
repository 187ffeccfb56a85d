/*
 * Suspends on generateVideoBatch of the wrapped StoreVisitApi, passing model as null.
 */
package unnamed

internal class StateContinuation(
    private val generateAvatar: StoreVisitApi,
) {
    suspend fun resume(): Any? {
        return generateAvatar.generateVideoBatch(model = null)
    }
}
