package unnamed

import kotlinx.coroutines.CoroutineScope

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
