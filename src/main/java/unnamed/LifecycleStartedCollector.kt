/*
 * While the owner is at least STARTED, collects pipeline data from the activity's provider and
 * renders a state built with the label "Pipeline". The work runs again on each return to STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class LifecycleStartedCollector(
    private val owner: LifecycleOwner,
    private val activity: ClawSettingsActivity2,
) {
    suspend fun run() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val pipelineInfos = PlaygroundScreen.collectPipelineData(activity.inlineGoProvider)
            activity.render(PlaygroundContent.buildPipelineState(pipelineInfos, "Pipeline"))
        }
    }
}
