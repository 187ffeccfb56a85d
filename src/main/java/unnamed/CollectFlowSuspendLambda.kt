/*
 * Coroutine block that collects the host view model's state into a StateCollector built for that
 * host.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal fun collectStateTask(host: StateHost): suspend CoroutineScope.() -> Unit = {
	host.viewModel().state.collect(StateCollector(host, 1))
}
