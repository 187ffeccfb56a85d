/*
 * Refreshes the carry-video talent store (a page fetch, then the generating talents, then
 * polling), reconciles the view model's talent selection against it, and finally emits
 * TalentSyncCompleted. A pending talentIdHint wins: it is used once and sets the selection
 * outright. Otherwise a dirty selection is looked up again in the store, and every other case
 * falls back to restoreTalentSelection.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoTalentBean

class CarryVideoSyncAction(private val viewModel: VideoScriptViewModel) {

    suspend operator fun invoke() {
        CarryVideoTalentStore.fetchPage(isInitial = false)
        CarryVideoTalentStore.refreshGeneratingTalents()
        CarryVideoTalentStore.syncPolling()
        val wasPending = VideoScriptViewModel.pendingCleanups
        val refreshCount = CarryVideoTalentStore.refreshCount
        val lastRefreshCount = viewModel.lastRefreshCount
        // The talent list changed if a previous count was recorded and differs from the current one
        val talentChanged = lastRefreshCount >= 0 && lastRefreshCount != refreshCount
        viewModel.lastRefreshCount = refreshCount
        val hint = viewModel.talentIdHint
        // Long.MIN_VALUE means no pending hint, and the hint is reset before use so it is applied
        // only once.
        if (hint != Long.MIN_VALUE) {
            viewModel.talentIdHint = Long.MIN_VALUE
            // A hint of zero or below selects the default talent, and so does a positive id that
            // the store does not hold.
            if (hint <= 0L) {
                viewModel.useDefaultTalent = true
                viewModel.selectedTalent = null
            } else {
                val talent: CarryVideoTalentBean? = CarryVideoTalentStore.findById(hint)
                if (talent != null) {
                    viewModel.useDefaultTalent = false
                    viewModel.selectedTalent = talent
                } else {
                    viewModel.useDefaultTalent = true
                    viewModel.selectedTalent = null
                }
            }
            // After a hint, the selection counts as synced and the change flags are cleared, but
            // talentDirty stays true so later syncs keep looking it up again.
            viewModel.syncedTalentId = viewModel.selectedTalentId
            viewModel.talentChangedSinceSync = false
            viewModel.talentChanged = false
            viewModel.talentDirty = true
        } else if (viewModel.talentDirty && (!talentChanged || viewModel.talentChanged)) {
            if (!viewModel.useDefaultTalent) {
                viewModel.selectedTalent?.let { selectedTalent ->
                    CarryVideoTalentStore.findById(selectedTalent.id)?.let {
                        viewModel.selectedTalent = it
                    } ?: if (talentChanged) {
                        viewModel.restoreTalentSelection()
                    } else {
                        viewModel.pendingTalentId = null
                        viewModel.useDefaultTalent = true
                        viewModel.selectedTalent = null
                        viewModel.talentDirty = true
                        viewModel.talentChanged = true
                        viewModel.talentChangedSinceSync = viewModel.selectedTalentId != viewModel.syncedTalentId
                    }
                }
            }
        } else {
            viewModel.restoreTalentSelection()
        }
        viewModel.eventChannel.emit(VideoScriptViewModel.Event.TalentSyncCompleted)
    }

}
