/*
 * Polls until no talent tasks are pending, an hour has passed, or the account is banned,
 * refreshing generating talents each round.
 */
package unnamed

import android.os.SystemClock

import com.talmevan.kitcommon.log.LogHelper

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class AiTalentStatusPoller(private val poller: TalentTaskChecker) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val startedAt = SystemClock.elapsedRealtime()
        while (scope.isActive) {
            val elapsed = SystemClock.elapsedRealtime() - startedAt
            // 3600000 ms is one hour; a ban also stops polling, though the warning text mentions
            // only the duration case.
            if (elapsed >= 3600000L || AccountBanManager.isBanned()) {
                LogHelper.w("AiTalentStatusPoller", "ai talent status polling reached max duration")
                return
            }
            if (!poller.hasPendingTalentTasks()) return
            try {
                CarryVideoTalentStore.refreshGeneratingTalents()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogHelper.w("AiTalentStatusPoller", "ai talent status poll failed, skip this round: ${e.message}")
            }
            // Checked again after the refresh so the loop ends at once, without a delay, when that
            // refresh cleared the last pending task.
            if (!poller.hasPendingTalentTasks()) return
            // Poll quickly for the first 16 minutes, then slow down
            delay(if (elapsed < 16 * 60 * 1000L) 5000L else 30000L)
        }
    }
}
