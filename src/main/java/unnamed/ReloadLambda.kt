package unnamed

class ReloadLambda(
    private val owner: ObsGlideDebugFragment,
) : suspend (CoroutineScopeOwner<out IView<*>?>) -> Unit {
    // Await initialization, then update the VIP level
    override suspend fun invoke(scope: CoroutineScopeOwner<out IView<*>?>) {
        // Settings must be initialized before the VIP level is read and updated.
        SettingsInitializer.instance.initializeIfNeeded()
        owner.updateVipLevel()
    }
}
