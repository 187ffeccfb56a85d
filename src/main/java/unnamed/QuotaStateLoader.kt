/*
 * Builds a QuotaSnapshot and publishes it to QuotaManager.quotaState. Three fetches start
 * concurrently in the caller's scope. The first two are awaited only for completion, and the third
 * returns a pair holding the quota bean and a failure flag. The snapshot combines that bean with
 * stored user info and points.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class QuotaStateLoader {
    suspend fun CoroutineScope.loadQuotaState() {
        val quotaDeferred = async { fetchUserInfoOrNull() }
        val userDeferred = async { LogSafeFetchJob().fetch() }
        val statusDeferred = async { QuotaManager.checkQuota() }

        // All three are awaited before UserSessionManager and UserPrefs are read, so those reads
        // happen after every fetch. An exception from any fetch is rethrown here.
        quotaDeferred.await()
        userDeferred.await()
        val result = statusDeferred.await()

        val clawQuotaBean = result.first
        val loadFailed = result.second


        val user = UserSessionManager.getUserInfo()
        // A points value that does not parse as a number counts as 0.
        val points = UserPrefs.getInstance().getIntegral().toLongOrNull() ?: 0L
        val isMember = if (UserSessionManager.isLoggedIn()) {
            UserSessionManager.getUserInfo()?.isPremiumMember() == true
        } else false

        // A missing or non-positive reset time becomes -1, which the snapshot exposes as null.
        var resetAt = clawQuotaBean?.nextUpdateAt ?: -1L
        if (resetAt <= 0L) resetAt = -1L

        val remaining = clawQuotaBean?.remainingPercent
        val defaultQuota = if (!loadFailed && remaining != null) {
            val resolvedResetAt = resetAt.takeIf { it > 0L } ?: 0L
            // With remaining 50 the result is QuotaRemaining; with 10, QuotaAutoUse; with 0 and 30
            // points, ExhaustedState; with 0 and 0 points, QuotaBlocked.
            when {
                remaining > 20 -> QuotaRemaining(
                    remaining,
                    resolvedResetAt
                )

                remaining > 0 -> QuotaAutoUse(remaining, resolvedResetAt, points)
                points > 0 -> ExhaustedState(resolvedResetAt, points)
                else -> QuotaBlocked(resolvedResetAt, points)
            }
        } else QuotaUnknown

        // quotaLoadFailed is also true when the call succeeded but remaining is null, which
        // matches the QuotaUnknown case above.
        val state = QuotaSnapshot(
            premiumActive = isMember,
            quota = defaultQuota,
            remainingPercent = remaining,
            availablePoints = points,
            resetAtMillis = resetAt.takeIf { it > 0L },
            subscribeStatus = user?.subscribeStatus,
            membershipExpiresAtMillis = user?.membershipExpiresAt ?: 0L,
            quotaLoadFailed = loadFailed || remaining == null
        )
        QuotaManager.quotaState.value = state
    }
}
