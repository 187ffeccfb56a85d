/*
 * Polls a video chat's generating image entries: each round queries every processing entry
 * concurrently, sends a LoopQueryFinish event, and while any entry is still processing waits 10
 * seconds and recurses; a ban stops it.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoChatQueryLooper(
    val genVideoChatContent: GenVideoChatContent, val producerScope: GenSessionScope
) {
    var pollCount = 0

    companion object {
        /** Holds the video status query (SuspendHelpers.syncVideoStatus) the pollers share. */
        @JvmField
        val queryLock = SuspendHelpers()
    }

    fun startPolling() {
        producerScope.launch {
            pollStatus()
        }
    }

    suspend fun pollStatus() {
        // The check comes before the increment, so rounds run for pollCount 0 through 60, at most
        // 61 per instance.
        if (pollCount > 60) return
        var isProcessing = false
        if (AccountBanManager.isBanned()) {
            return
        }

        pollCount++

        // Every entry still processing is queried at once; the poll waits for all of them.
        coroutineScope {
            genVideoChatContent.genImageEntries.filter { it.isProcessing() }
                .map { entry -> async { SaveGenImageAction(entry).saveGenImage() } }
                .awaitAll()
        }


        genVideoChatContent.genImageEntries.forEach {

            if (it.isProcessing()) {
                isProcessing = true
            }
        }


        // Exposure is cleared once no entry is processing, before the finish event is sent, so
        // receivers see the final flag.
        if (!isProcessing) {
            genVideoChatContent.isExposure = false
        }

        producerScope.send(LoopQueryFinish(genVideoChatContent))

        if (!isProcessing) {
            LogHelper.d("QueryLooper", "Status: ${genVideoChatContent.status} ")
            return
        } else {
            LogHelper.d("QueryLooper", "Processing")
        }

        delay(10000)

        pollStatus()
    }
}
