/*
 * Pairs a user's display name with how they logged in.
 */
package unnamed

data class Identity(
    val displayName: String,
    val loginMethod: LoginMethod,
)
