/*
 * Marks the first chat node, if any, as finished with a request-failed message, then emits action
 * code 1007 on the session's events.
 */
package unnamed

import com.solrodor.kmzs.R

class ErrorEmitCoroutine(private val session: SessionManagerAgent, private val error: Throwable) {

    suspend fun emitError() {
        session.chatContents.firstOrNull()
            ?.let { node ->
                val string = ChatUtils.getString3(R.string.string_request_failed)
                session.finishNode(node, string, 5)
            }

        val data = ActionCodeMsg(1007, null)
        session.events.emit(data)

    }
}
