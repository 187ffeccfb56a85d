/*
 * Suspends until the owner's loadModels completes and returns its result.
 */
package unnamed

class LoadModelsContinuation(val owner: ModelLoadManager) {

    suspend operator fun invoke() = owner.loadModels()
}
