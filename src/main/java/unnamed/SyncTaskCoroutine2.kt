/*
 * Suspends on FunctionalPlanHelper.loadFunctionalPlans, passing forceRefresh straight through.
 */
package unnamed

class SyncTaskCoroutine2(val forceRefresh: Boolean) {
    suspend operator fun invoke() {
        FunctionalPlanHelper.loadFunctionalPlans(forceRefresh)
    }
}
