package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Starts two coroutines in the given scope, one for each state collector of the play fragment.
 */
fun launchPairCoroutine(scopeWrapper: CoroutineScope, playFragment: AudioPlayFragment) {
    CoroutineLauncher.launch(scopeWrapper, null, null, StateCollectorLambda(playFragment, null), 3)
    CoroutineLauncher.launch(scopeWrapper, null, null, StateCollectJob(playFragment, null), 3)
}
