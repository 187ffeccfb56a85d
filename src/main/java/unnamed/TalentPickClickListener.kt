/*
 * Click handler for a talent card in the product presenter. Cards that are still generating or
 * waiting only show a toast, and failed or cancelled cards go to selectTalent. Any other card
 * becomes the chosen talent, and a tracking event is sent only when the choice changes or
 * selection is locked.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoTalentBean

private class TalentPickClickListener(
    private val bean: CarryVideoTalentBean,
    private val presenter: CarryVideoProductPresenter,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (bean.isGenerating()) {
            ToastUtils2.showResourcePriority(R.string.str_ai_talent_generating_card_toast)
            return
        }
        if (bean.isWaiting()) {
            ToastUtils2.showResourcePriority(R.string.str_ai_talent_generating_card_toast)
            return
        }
        // Failed and cancelled cards are handed to CarryVideoProductPresenter.selectTalent and are
        // not chosen here.
        if (bean.isFailed() || bean.isCancelled()) {
            CarryVideoProductPresenter.selectTalent(bean, presenter)
            return
        }
        // E.g. a current talent with id 5, a tapped card with id 5 and selection unlocked is not a
        // switch, so no event is sent.
        val isSwitching = presenter.scriptViewModel.run { isSelectionLocked || selectedTalent?.id != bean.id }
        if (isSwitching) {
            val presenterType = if (bean.isAiTalent()) "ai" else "real"
            EventTracker.track("presenter_select", mapOf("presenter_type" to presenterType))
        }
        // The talent is chosen before the list is refreshed, so the refresh shows the new
        // selection.
        presenter.scriptViewModel.chooseTalent(bean)
        presenter.refreshTalents(false)
    }
}
