/*
 * Stream event callback that logs only the payload's data at error level under the debug tag,
 * ignoring the source, channel and request ids.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ChatStreamBean
import com.talmevan.kitcommon.log.LogHelper

import kotlin.jvm.functions.Function4

import okhttp3.sse.EventSource

internal object LogStreamLambda : Function4<EventSource, String?, String?, ApiResData<ChatStreamBean>, Unit> {
    override fun invoke(
        eventSource: EventSource,
        channelId: String?,
        requestId: String?,
        apiResData: ApiResData<ChatStreamBean>
    ) {
        // A null result logs as data:null instead of failing.
        LogHelper.e("debug", "data:${apiResData.result?.data}")
    }
}
