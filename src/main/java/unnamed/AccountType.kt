package unnamed

/**
 * What blocks a claw send, read off the server's error code: 9629 needs a premium membership,
 * 9630 has no balance left; NONE is no such block, UNKNOWN not yet known.
 */
enum class AccountType {
    NONE,
    PREMIUM,
    BALANCE,
    UNKNOWN
}
