package unnamed

/**
 * The account as the "mine" and account pages show it: the name (a masked phone number for a
 * mobile login) and the login method.
 */
data class LoginIdentity(val displayName: String, val loginMethod: LoginMethod)
