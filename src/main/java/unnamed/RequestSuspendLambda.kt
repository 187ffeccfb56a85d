/*
 * Coroutine block that calls the claw agent request; runCatching keeps any thrown exception from
 * propagating out.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal val requestClawAgent: suspend CoroutineScope.() -> Unit = {
	runCatching {
		ApiClient.instance.apiService().getClawAgent()
	}
}
