package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Collects the view model's state flow of [owner] with an [OutlineCollector]; the collection never ends.
 */
class StateCollectorLambda(private val owner: AudioPlayFragment) : suspend (CoroutineScope) -> Unit {
    /** The launcher's form: [completion] is not used. */
    constructor(owner: AudioPlayFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) : this(owner)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // This returns only on cancellation; launch it in a lifecycle-bound scope.
        owner.viewModel3.uiState.flow.collect(OutlineCollector(owner, 0))
    }
}

/** The audio page's player view model. */
private val AudioPlayFragment.viewModel3: AudioPlayerViewModel get() = viewModel

/** The player state as a read-only flow. */
private val MutableStateFlow<UiState>.flow: StateFlow<UiState> get() = asStateFlow()
