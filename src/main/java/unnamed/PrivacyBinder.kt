package unnamed

/**
 * The body of PrivacyFragment: [PrivacyFragment2].
 */
typealias PrivacyBinder = PrivacyFragment2
