/*
 * Starts three view-model sync calls as sibling coroutines in the given scope; none waits for
 * another.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchSyncJobs(owner: CarryTalentManageActivity) {
    launch { owner.viewModel.syncObjectShots() }
    launch { owner.viewModel.syncTalentProductRelations() }
    launch { owner.viewModel.syncTalentDigitalHumans() }
}
