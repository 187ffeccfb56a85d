package unnamed

/**
 * Tells the report SDK about the user's privacy consent; handed over in [AppConfig.privacyProvider].
 */
interface PrivacyProvider
