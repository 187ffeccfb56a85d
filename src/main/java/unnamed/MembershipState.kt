package unnamed

/**
 * Membership shown on the account pages: NONE (logged out or never a member), ACTIVE (VIP),
 * EXPIRED (a lapsed membership).
 */
enum class MembershipState {
    NONE,
    ACTIVE,
    EXPIRED
}
