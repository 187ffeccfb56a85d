/*
 * Launches two sibling coroutines in the caller's scope, both built from the same viewModel;
 * invoke returns without waiting for either.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchChildrenLambda(
    private val viewModel: ChildTaskOwner
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        scope.launch(block = PrimaryCollectLambda(viewModel))
        scope.launch(block = SecondaryCollectLambda(viewModel))

    }
}
