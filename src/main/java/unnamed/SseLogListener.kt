/*
 * Logs each server-sent-event callback under the SseNetClient tag, each tagged with a retry
 * prefix. The listener first calls the base EventSourceListener handlers, which do nothing by
 * default.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

class SseLogListener : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                super.onOpen(eventSource, response)
                LogHelper.e("SseNetClient", " retry-onOpen")
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                super.onEvent(eventSource, id, type, data)
                // The full event payload is written to the log, so large or sensitive data appears
                // there unchanged.
                LogHelper.e("SseNetClient", " retry-onEvent:$data")
            }

            override fun onClosed(eventSource: EventSource) {
                super.onClosed(eventSource)
                // A close is logged at debug level, while the other three callbacks log at error
                // level.
                LogHelper.d("SseNetClient", " retry-onClosed")
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                super.onFailure(eventSource, t, response)
                // The throwable and the response may both be null, and the template then prints
                // "null".
                LogHelper.e("SseNetClient", " retry-onFailure:$t,$response")
            }
        }
