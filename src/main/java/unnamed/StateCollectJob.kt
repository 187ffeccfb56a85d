package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Forwards each uiState value of the host's view model to an OutlineCollector.
 */
internal class StateCollectJob(private val host: StateHost) : suspend (CoroutineScope) -> Unit {
    /** The launcher's form: [completion] is not used. */
    constructor(host: StateHost, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) : this(host)

    override suspend fun invoke(scope: CoroutineScope) = run()

    // Collects for as long as the coroutine lives; the flow never completes.
    suspend fun run(): Nothing {
        host.viewModel().uiState.flow.collect(OutlineCollector(host, 1))
    }
}

/** The screen whose player state the job forwards: the audio player page. */
internal typealias StateHost = AudioPlayFragment

/** The page's player view model. */
private fun AudioPlayFragment.viewModel(): AudioPlayerViewModel = viewModel

/** The player state as a read-only flow. */
private val MutableStateFlow<UiState>.flow: StateFlow<UiState> get() = asStateFlow()
