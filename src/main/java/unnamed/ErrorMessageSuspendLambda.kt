/*
 * Builds a fallback message with code -1 and text "unknown error", and wraps that call as a
 * coroutine block.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import kotlinx.coroutines.CoroutineScope

internal val unknownMessageTask: suspend CoroutineScope.() -> Unit = {
	unknownMessage()
}

fun unknownMessage(): ApiResData.Message {
	return ApiResData.Message().apply {
		code = -1
		messageInfo = "unknown error"
	}
}
