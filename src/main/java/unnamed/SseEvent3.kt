/*
 * Wraps a ClawSsePayload as a ChatEvent, with a shortened toString label.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawSsePayload

data class SseEvent3(val payload: ClawSsePayload) : ChatEvent() {
    override fun toString(): String = "Sse(payload=$payload)"
}
