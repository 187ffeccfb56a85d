package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Reads the claw quota (GET /claw/quota) for the workbench: more than 20% left, running low, used
 * up with points to spend, or used up without points. A failed read, or one without a percentage,
 * gives the unknown state.
 */
class QuotaCheckTask(private val viewModel: ClawChatViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val (bean, failed) = QuotaManager.checkQuota()
        val remaining = bean?.remainingPercent
        val resetAt = bean?.nextUpdateAt?.takeIf { it > 0L } ?: 0L
        val points = UserPrefs.getInstance().getIntegral().toLongOrNull() ?: 0L
        viewModel.quotaState.value = if (failed || remaining == null) {
            QuotaUnknown
        } else when {
            remaining > 20 -> QuotaRemaining(remaining, resetAt)
            remaining > 0 -> QuotaAutoUse(remaining, resetAt, points)
            points > 0 -> ExhaustedState(resetAt, points)
            else -> QuotaBlocked(resetAt, points)
        }
    }
}
