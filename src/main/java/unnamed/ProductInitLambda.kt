/*
 * Builds a ProductInitTask for owner and hands it to Helpers.runOn with the background context
 * from the owner's environment; the continuation argument is ignored.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ProductInitLambda(
    private val owner: ProductHost,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = owner.env().contexts.background
        val task = ProductInitTask(owner, null)
        Helpers.runOn(context, task)
    }
}
