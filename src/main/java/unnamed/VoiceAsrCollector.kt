package unnamed

import com.solrodor.kmzs.business.home.widget.VoiceAsrView

class VoiceAsrCollector(val  view: VoiceAsrView) {

    suspend fun run() {
        val manager = SparkChainManager
        val action = AsrStartLambda(manager, null)
        val t = A21.n(action)
        val t1 = HistoryContainer(19,view)
        var t1Collector = t1
        // Collection suspends run; emitted values reach view through HistoryContainer.
        t.collect(t1Collector)
    }
}
