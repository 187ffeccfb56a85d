/*
 * While the fragment's view is at least STARTED, collects view-model state into
 * orchestrator.render and controller effects into handleEffect, in two coroutines cancelled on
 * stop and restarted on each start.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

internal class ViewLifecycleCollector(private val owner: SlidesDocFragment) {

    suspend fun run() {
        owner.fragment().viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            with(owner) {
                launch {
                    viewModel.state.collect { orchestrator.render(it) }
                }
                launch {
                    viewModel.controller.effects.collect { handleEffect(it) }
                }
            }
        }
    }
}
