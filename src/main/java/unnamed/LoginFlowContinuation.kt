/*
 * Fetches the initial talent page, refreshes generating talents, then calls
 * CarryTalentViewModel.resetAll, in that order.
 */
package unnamed

suspend fun CarryTalentViewModel.runLoadFlow() {
    CarryVideoTalentStore.fetchPage(isInitial = true)
    CarryVideoTalentStore.refreshGeneratingTalents()
    CarryTalentViewModel.resetAll()
}
