/*
 * A coroutine body that deletes one talent and brings shared state in line with the deletion. If
 * archiveTalents returns false or throws, it emits a delete-error toast, unless the user is
 * banned. On success, when the talent is in CarryVideoTalentStore's list, it picks a fallback
 * talent and re-points every live VideoScriptViewModel that had selected the removed talent. It
 * then publishes the list without that talent. Finally, it reloads the store, increments the count
 * and resets all view models.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import kotlinx.coroutines.CoroutineScope

class RemoveTalentSuspendLambda(
    val talent: CarryVideoTalentBean,
    val viewModel: CarryTalentViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed request counts as an unsuccessful delete.
        val accurateDeleteSucceeded = runCatching {
            CarryVideoRepository.archiveTalents(listOf(talent.id))
        }.getOrDefault(false)

        if (!accurateDeleteSucceeded) {
            val userInfo = UserSessionManager.getUserInfo()
            // A banned user gets no error toast, and the method simply returns.
            if (userInfo != null && userInfo.isBanned()) {
                return
            }
            viewModel.eventChannel.emit(
                ToastMessage(ChatUtils.getString3(R.string.str_delete_error))
            )
            return
        }

        val talentState = CarryVideoTalentStore.talentState
        val talentListState = talentState.value
        val originalTalentIndex =
            talentListState.talents.indexOfFirst { candidateTalent ->
                candidateTalent.id == talent.id
            }
        // An index of -1 means the talent is not in the local list. In that case the view models
        // and the list are left alone, but the reload below still runs.
        if (originalTalentIndex >= 0) {
            val remainingTalents =
                talentListState.talents.filter { candidateTalent ->
                    candidateTalent.id != talent.id
                }
            // Next selectable talent after the removed one, else the first selectable one.
            val fallbackTalent =
                if (originalTalentIndex == talentListState.talents.lastIndex) {
                    remainingTalents.firstOrNull { it.isSelectable() }
                } else {
                    // Example: with talents [A,B,C,D], removing B at index 1 leaves [A,C,D], and
                    // drop(1) gives [C,D]. The fallback is then C if selectable, else D, else the
                    // first selectable talent from the start of the list.
                    remainingTalents.drop(originalTalentIndex).firstOrNull { it.isSelectable() }
                        ?: remainingTalents.firstOrNull { it.isSelectable() }
                }

            for (activeViewModelRef in VideoScriptViewModel.pendingCleanups.values) {
                // A view model whose reference has been cleared is skipped.
                val activeViewModel = activeViewModelRef.get() ?: continue
                val pendingTalentId = activeViewModel.pendingTalentId
                if (pendingTalentId != null && pendingTalentId == talent.id) {
                    activeViewModel.pendingTalentId = null
                }

                // A view model already using the default talent keeps it. Only one that had
                // explicitly selected the removed talent is changed.
                if (!activeViewModel.useDefaultTalent) {
                    val currentTalent = activeViewModel.selectedTalent
                    if (currentTalent != null && currentTalent.id == talent.id) {
                        if (fallbackTalent != null) {
                            activeViewModel.selectTalent(fallbackTalent)
                            // continue skips the default-talent reset below.
                            continue
                        }

                        // With no selectable fallback, the view model switches to the default
                        // talent and is marked dirty and changed. talentChangedSinceSync is set by
                        // comparing its selected id with the synced id.
                        activeViewModel.pendingTalentId = null
                        activeViewModel.useDefaultTalent = true
                        activeViewModel.selectedTalent = null
                        activeViewModel.talentDirty = true
                        activeViewModel.talentChanged = true
                        activeViewModel.talentChangedSinceSync =
                            activeViewModel.selectedTalentId !=
                                activeViewModel.syncedTalentId
                    }
                }
            }

            // The shortened list is published only after every view model has been re-pointed.
            talentState.value = talentListState.copy(talents = remainingTalents)
        }

        // This reload runs whether or not the talent was found locally.
        CarryVideoTalentStore.loadUntil(8)
        viewModel.incrementCount()
        CarryTalentViewModel.resetAll()
    }
}
