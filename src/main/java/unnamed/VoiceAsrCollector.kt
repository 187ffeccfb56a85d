/*
 * Turns AsrStartLambda, built on SparkChainManager, into a cold callbackFlow, so its producer runs
 * only while this collection lasts; invoke returns once the flow completes, fails or is cancelled.
 */
package unnamed

import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow

class VoiceAsrCollector(val  view: VoiceAsrView) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val manager = SparkChainManager
        val action = AsrStartLambda(manager)
        val t = callbackFlow(action)
        val t1 = FlowDispatcher(19, view)
        var t1Collector = t1
        // Collection suspends invoke; emitted values reach view through FlowDispatcher kind 19.
        t.collect(t1Collector)
    }
}
