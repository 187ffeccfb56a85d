package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts the three collectors of the view model in this scope.
fun CoroutineScope.launchCoroutine(viewModel: SolveResultPage) {
    // Each collector runs as its own child job, concurrently.
    launch(block = EffectCollectLambda(viewModel))
    launch(block = EventCollectLambda(viewModel))
    launch(block = StateCollectLambda(viewModel))
}
