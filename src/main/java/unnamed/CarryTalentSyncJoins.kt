package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/**
 * The talent manage page's one-off events ([CarryTalentViewModel.pollDriverFlow]): a
 * [ToastMessage] is shown as a toast. Suspends for as long as it collects ([collectLifecycle]).
 */
suspend fun CarryTalentManageActivity.collectStates() {
    viewModel.pollDriverFlow.collect { event ->
        if (event is ToastMessage) ToastUtils2.showMessage(event.text)
    }
}

/** The talents ("shots" of a person) of the list, loaded again ([runLoadFlow]). */
suspend fun CarryTalentViewModel.syncObjectShots() = runLoadFlow()

/** The talent chosen for the channel's product page, saved to the server ([isCarrying]). */
suspend fun CarryTalentViewModel.syncTalentProductRelations() {
    isCarrying()
}

/** The AI-generated digital humans still being made, queried again. */
suspend fun CarryTalentViewModel.syncTalentDigitalHumans() = CarryVideoTalentStore.refreshGeneratingTalents()

/**
 * Follows the wizard step ([VideoScriptViewModel.productState]) while the page is started: back on
 * the product step, the images, talents, selling info and next button are drawn again.
 */
suspend fun CarryVideoProductPresenter.handleProductState(scope: CoroutineScope) {
    scriptViewModel.productState.collect { step ->
        if (step == ProductType.PRODUCT) {
            refreshImageList()
            refreshTalents(false)
            updateSellingInfo()
            updateConfirmButton()
        }
    }
}

/** The page that hosts the wizard's view model and collects its events: the carry product page. */
typealias ViewModelHost = CarryVideoProductPresenter

/** The wizard's page events ([VideoScriptViewModel.channelEventTypeChannel]) as the product page collects them (eventFlow.flow). */
val VideoScriptViewModel.flow: SharedFlow<Any> get() = channelEventTypeChannel

/** Runs before a page starts its child collectors; the app registers nothing to do at that point. */
object LaunchHooks {
    fun onBeforeLaunch() = Unit
}
