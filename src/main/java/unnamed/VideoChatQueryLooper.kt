package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent
import com.talmevan.kitcommon.log.LogHelper

class VideoChatQueryLooper(
    val genVideoChatContent: GenVideoChatContent, val producerScope: QueryProducerScope<Resource<GenVideoChatContent>>
) {
    var pollCount = 0

    companion object

    fun startPolling() {
        ChannelSource.launch(producerScope) {
            pollStatus()
        }
    }

    suspend fun pollStatus() {
        // Polls run while pollCount is 0 to 60, so at most 61 polls with 10-second gaps, about ten
        // minutes.
        if (pollCount > 60) return
        var isProcessing = false
        if (AccountBanManager.isBanned()) {
            return
        }

        pollCount++

        (CoroutineScopes.runInScope {
            awaitProcessingEntryToData(this@VideoChatQueryLooper)
        })


        genVideoChatContent.genImageEntries.forEach {

            if (it.isProcessing) {
                isProcessing = true
            }
        }


        if (!isProcessing) {
            genVideoChatContent.exposure = false
        }

        // A result is sent on every poll, including the last, so collectors see progress and the
        // final state.
        producerScope.send(Resource.LoopQueryFinish(genVideoChatContent))

        if (!isProcessing) {
            LogHelper.d("QueryLooper", "Status: ${genVideoChatContent.status} ")
            return
        } else {
            LogHelper.d("QueryLooper", "Processing")
        }

        Coroutines.delay(10000)

        pollStatus()
    }
}
