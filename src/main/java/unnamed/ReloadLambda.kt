package unnamed

class ReloadLambda(
    private val owner: ObsGlideDebugFragment,
) : suspend (CoroutineScopeOwner) -> Unit {
    // Await initialization, then update the VIP level
    override suspend fun invoke(scope: CoroutineScopeOwner) {
        // Settings must be initialized before the VIP level is read and updated.
        SettingsInitializer.instance.initializeIfNeeded()
        owner.updateVipLevel()
    }
}
