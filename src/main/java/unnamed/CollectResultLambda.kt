/*
 * Feeds each event from the fragment view model's task holder into a PptEventCollector bound to
 * that fragment.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment

suspend fun AiPptResultFragment.collectPptResults() {
    val fragment = this@collectPptResults
    val events = fragment.viewModel.taskHolder.events
    // Collecting never completes normally
    events.flow.collect(PptEventCollector(fragment, 1))
}
