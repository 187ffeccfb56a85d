/*
 * Suspends in ChannelBindManager.waitBind with the given context and key, ignoring the coroutine
 * scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StringActionLambda2(
    private val ctx: ChannelBindContext,
    private val key: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChannelBindManager.waitBind(ctx, key)
    }
}
