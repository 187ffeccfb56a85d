/*
 * After one final poll, marks every image entry still PROCESSING or PENDING as TIMEOUT with code
 * 1005. It then notifies listeners and closes the producer.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.CoroutineScope

internal suspend fun VideoChatQueryLooper.checkTimeouts(scope: CoroutineScope) {
	pollCount = 0
	pollStatus()

	// When the scope is no longer active, entries are left unchanged and only the producer finish
	// runs.
	if (CoroutineScopes.isScopeActive(scope)) {
		val content: GenVideoChatContent = genVideoChatContent
		var changed = false

		// genImageEntries must not be null here; the !! throws otherwise.
		for (entry: GenImageEntry in content.genImageEntries!!) {
			if (entry.status == "PROCESSING" || entry.status == "PENDING") {
				entry.status = "TIMEOUT"
				entry.errorCode = 1005
				entry.errorMsg = "timeout"
				changed = true
			}
		}

		// A finish event is sent only when at least one entry was marked as timed out.
		if (changed) {
			val finishEvent = LoopQueryFinish(content)
			(producerScope as ChannelProducer).sendValue(finishEvent)
		}

		EventBusHolder.getInstance().post(EventMsg(43, genVideoChatContent))
	}
	(producerScope as ChannelProducer).finish(null)
}
