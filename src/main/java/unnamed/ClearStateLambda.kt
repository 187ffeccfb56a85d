/*
 * On a click, drops the chosen and pending talent so the script view model falls back to the
 * default talent. It marks the talent as dirty and changed, then refreshes the talent row without
 * scrolling it.
 */
package unnamed

import android.view.View

class ClearStateLambda(private val presenter: CarryVideoProductPresenter) : Function1<View, kotlin.Unit> {
    override fun invoke(p1: View) {
        val vm = presenter.scriptViewModel
        vm.pendingTalentId = null
        vm.useDefaultTalent = true
        vm.selectedTalent = null
        vm.talentDirty = true
        vm.talentChanged = true
        vm.talentChangedSinceSync = vm.selectedTalentId != vm.syncedTalentId
        presenter.refreshTalents(scrollToLeft = false)
    }
}
