/*
 * Suspends until `CarryVideoTalentStore.loadMore` completes.
 */
package unnamed

class StartupLambda {
    suspend fun run() {
        CarryVideoTalentStore.loadMore()
    }
}
