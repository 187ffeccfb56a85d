package unnamed

import kotlin.coroutines.Continuation

class ProductInitLambda(
    private val owner: ProductHost,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (LaunchScope) -> Unit {

    override suspend fun invoke(scope: LaunchScope) {
        // The init task runs on the owner's background context, not the caller's.
        val context = owner.env().contexts.background
        val task = ProductInitTask(owner, null)
        Helpers.runOn(context, task)
    }
}
