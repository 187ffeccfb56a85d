/*
 * Polls the server for records that are still in progress and copies each reported status, URL and
 * error back onto the matching record in manager.records. Each round collects in-progress ids,
 * fetches their status and applies the changes. It calls manager.onChanged once if anything
 * visible changed, then waits before the next round. Polling ends when the scope is inactive or no
 * record is left or in progress. It also ends after finishing the round that began past one hour
 * or while AccountBanManager.banned was set.
 */
package unnamed

import android.os.SystemClock
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class CarryVideoPollCoroutine(private val manager: RecordListManager) {
    /**
     * Must run in a coroutine because of delay; cancelling the scope stops the loop either at the
     * isActive check or while delay is suspended.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val startTime = SystemClock.elapsedRealtime()
        while (true) {
            if (!scope.isActive) return
            // elapsedMs is measured from the first round and drives both the stop limit and the
            // length of the wait.
            val elapsedMs = SystemClock.elapsedRealtime() - startTime
            // when set, this is the last round: polling stops instead of waiting for the next one
            val reachedLimit = elapsedMs >= 3_600_000L || AccountBanManager.banned
            // Only in-progress ids are sent, and when none are left the loop ends before any
            // network call.
            val inProgressIds = manager.records.filter { AndroidUtils.isInProgress(it) }.map { it.id }
            if (inProgressIds.isEmpty()) break
            val statusList = try {
                manager.fetchStatus(inProgressIds)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                LogHelper.w("CarryVideoStatusPoller", "carry video status poll failed, skip this round: ${exception.message}")
                emptyList()
            }
            var hasChanged = false
            statusList.forEach { statusItem ->
                val matched = manager.records.firstOrNull { it.id == statusItem.id }
                if (matched != null) {
                    val statusChanged = matched.status != statusItem.status
                    if (matched.status != statusItem.status) {
                        val statusValue = statusItem.status
                        val errorCode = statusItem.errorCode
                        val errorMessage = statusItem.errorMessage.orEmpty()
                        // Checked before the fields below are overwritten, so it sees the record's
                        // previous state; analytics fire only when a status change arrives for a
                        // record that was still in progress.
                        if (AndroidUtils.isInProgress(matched)) {
                            val modelCode = matched.modelCode.orEmpty()
                            val creationType = matched.creationType.orEmpty()
                            // Status is compared case-insensitively; a null status or any value
                            // other than SUCCESS or FAILED sends no analytics.
                            when (statusValue?.uppercase()) {
                                "SUCCESS" -> {
                                    // A batchId or taskId of 0 is reported as an empty string
                                    // rather than "0".
                                    AnalyticsEvents.trackCommerceGenerateResult(true, modelCode, "", LinkUtils.creationTypeSourceLabel(matched.creationType), matched.batchId.takeIf { it != 0L }?.toString().orEmpty(), matched.taskId.takeIf { it != 0L }?.toString().orEmpty(), manager.indexInBatch(matched), matched.typeCode.orEmpty())
                                    LinkUtils.getConfigForRecord(matched).run { AnalyticsEvents.trackFunctionUseSuccess(functionType, functionBean, modelCode) }
                                    AnalyticsEvents.trackTaskProcessSuccess(modelCode, creationType)
                                }
                                "FAILED" -> {
                                    AnalyticsEvents.trackCommerceGenerateResult(false, modelCode, errorMessage, LinkUtils.creationTypeSourceLabel(matched.creationType), matched.batchId.takeIf { it != 0L }?.toString().orEmpty(), matched.taskId.takeIf { it != 0L }?.toString().orEmpty(), manager.indexInBatch(matched), matched.typeCode.orEmpty())
                                    LinkUtils.getConfigForRecord(matched).run { AnalyticsEvents.trackFunctionUseFail(functionType, functionBean, modelCode, "${errorCode}_${errorMessage}") }
                                    AnalyticsEvents.trackTaskProcessFail(modelCode, creationType, "${errorCode}_$errorMessage")
                                }
                            }
                        }
                    }
                    // Error fields and updateTime are copied as well but do not count as a change,
                    // so on their own they never trigger onChanged.
                    hasChanged = hasChanged || statusChanged || matched.videoUrl != statusItem.videoUrl || matched.watermarkUrl != statusItem.watermarkUrl || matched.coverUrl != statusItem.coverUrl || matched.coverThumbUrl != statusItem.coverThumbUrl
                    matched.status = statusItem.status
                    matched.videoUrl = statusItem.videoUrl
                    matched.watermarkUrl = statusItem.watermarkUrl
                    matched.coverUrl = statusItem.coverUrl
                    matched.coverThumbUrl = statusItem.coverThumbUrl
                    matched.errorCode = statusItem.errorCode
                    matched.errorMessage = statusItem.errorMessage
                    matched.updateTime = statusItem.updateTime
                }
            }
            if (hasChanged) {
                manager.onChanged()
            }
            val stillActive = manager.records
            if (stillActive.isEmpty()) break
            if (stillActive.none { AndroidUtils.isInProgress(it) }) break
            if (reachedLimit) {
                LogHelper.w("CarryVideoStatusPoller", "carry video status polling reached max duration")
                break
            }
            // Waits 8 s while under 960_000 ms, then 60 s. For example, elapsedMs 900_000 waits
            // 8_000 and elapsedMs 1_000_000 waits 60_000.
            delay(if (elapsedMs < 960_000L) 8_000L else 60_000L)
        }
    }
}
