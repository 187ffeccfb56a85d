/*
 * Kind 0 starts a RefreshLambda in the repository's viewModelScope; any other kind calls refresh
 * directly.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ViewModelActionLambda(
    private val host: ChatFragment,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val repo = host.refreshRepository
                val existingJob = repo.job
                // A refresh that is still active is left alone; a missing, finished or cancelled
                // job is replaced with a new one.
                if (existingJob == null || !existingJob.isActive) {
                    repo.job = repo.viewModelScope.launch(block = RefreshLambda(repo, null, null))
                }
            }
            else -> {
                host.refreshRepository.refresh()
            }
        }
    }
}
