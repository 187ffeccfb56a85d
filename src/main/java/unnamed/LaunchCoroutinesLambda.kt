package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts the three collectors of the page in this scope.
fun CoroutineScope.launchCoroutine(page: SolveResultPage) {
    // Each collector runs as its own child job, concurrently.
    launch(block = EffectCollectLambda(page))
    launch(block = EventCollectLambda(page))
    launch(block = StateCollectLambda(page))
}
