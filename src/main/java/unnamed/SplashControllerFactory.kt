package unnamed

/** Creates a new SplashController. */
internal object SplashControllerFactory : () -> SplashController {
    /**
     * Returns a new instance on every call; nothing is cached.
     */
    override fun invoke(): SplashController = SplashController()
}
