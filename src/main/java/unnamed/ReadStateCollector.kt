package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ReadStateCollector(private val owner: ClawAutomationFragment) {

    // Never returns: collecting the shared event flow only ends by cancellation.
    suspend operator fun invoke(scope: CoroutineScope): Nothing {
        // Every event on the shared flow is handed to a ClawUiEventCollector bound to this owner.
        owner.clawViewModel.events.collect(ClawUiEventCollector(owner, 1))
    }
}
