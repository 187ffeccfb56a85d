package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Leaves the talent manage page: the talent choice of the page's channel is saved first
 * (CarryTalentViewModel.isCarrying), then the page closes. A failing save leaves it open.
 */
class LeavePageLambda(private val owner: CarryTalentManageActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.viewModel.isCarrying()
        owner.hostActivity().finish()
    }
}
