/*
 * Syncs the store-visit view model, when one is found, then closes the host activity.
 */
package unnamed

class StoreVisitFinishCoroutine(val fragment: StoreVisitFragment) {

    suspend fun finishVisit() {
        (ViewModelHelper2.findViewModelByChannel(CarryChannel.STORE_VISIT))?.syncTalentSuspend()
        fragment.requireActivity().finish()
    }
}
