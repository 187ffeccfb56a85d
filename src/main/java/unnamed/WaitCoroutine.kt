/*
 * Suspends until ModelRepository.awaitModels returns, doing nothing else.
 */
package unnamed

internal suspend fun waitForModels() {
    ModelRepository.awaitModels()
}
