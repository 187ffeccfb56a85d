/*
 * One sync page: the cursor for the next request and whether more pages remain.
 */
package unnamed

internal data class SessionSyncPage(
    val nextCursor: String,
    val hasMore: Boolean
)
