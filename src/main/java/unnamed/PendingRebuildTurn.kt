/*
 * Holds an optional response id and creation time, and either may be null.
 */
package unnamed

data class PendingRebuildTurn(
    val responseId: String?,
    val createdAt: Long?,
)
