package unnamed

/**
 * The body of SplashActivity: [SplashController].
 */
internal typealias SplashBinder = SplashController
