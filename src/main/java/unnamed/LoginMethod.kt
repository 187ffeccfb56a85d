package unnamed

/**
 * How the account signed in, as worked out from the user info's provider and phone fields.
 */
enum class LoginMethod {
    MOBILE,
    GOOGLE,
    APPLE,
    THIRD_PARTY
}
