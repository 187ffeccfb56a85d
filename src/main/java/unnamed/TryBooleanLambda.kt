/*
 * Syncs talent on the presenter's script view model, ignoring any thrown failure.
 */
package unnamed

private class TryBooleanLambda(
    private val owner: CarryVideoProductPresenter,
) {

    suspend fun invoke() {

        runCatching {
            owner.scriptViewModel.syncTalentSuspend()
        }
    }
}
