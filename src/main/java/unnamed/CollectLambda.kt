/*
 * Suspending block that collects QuotaManager.quotaFlow and hands each emitted value to a
 * FlowDispatcher of kind 11 bound to the view model.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class CollectLambda(private val viewModel: ProfileViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        QuotaManager.quotaFlow.collect(
            FlowDispatcher(
                kind = 11,
                target = viewModel,
            ),
        )
    }

}
