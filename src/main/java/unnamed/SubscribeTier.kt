package unnamed

/**
 * The two membership plans of the subscribe-plan page: standard (page4 skus) and premium (page5).
 */
enum class SubscribeTier {
    STANDARD,
    PREMIUM,
}
