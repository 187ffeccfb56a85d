package unnamed

import kotlinx.coroutines.CoroutineScope

class ReloadLambda(
    private val owner: ObsGlideDebugFragment,
) : suspend (CoroutineScope) -> Unit {
    // Await initialization, then update the VIP level
    override suspend fun invoke(scope: CoroutineScope) {
        // Settings must be initialized before the VIP level is read and updated.
        SettingsInitializer.instance.initializeIfNeeded()
        owner.updateVipLevel()
    }
}
