/*
 * Wraps a RequestBody in a mode chosen by the constructor used. kind records the mode, extra holds
 * that mode's argument, and every method branches on kind. The length and the bytes always come
 * from delegate.
 */
package unnamed

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

/**
 * 包装另一个 [RequestBody] 的 RequestBody。
 *
 *  - kind==0/1 : 用 [extra] 中的 MediaType 覆盖原请求体的 MediaType。
 *  - kind==2 : 把请求体包进 [ProgressSink]，在发送过程中回调 progress。
 */
class WrappedRequestBody : RequestBody {
    val kind: Int
    val delegate: RequestBody
    /** kind==0/1 存 MediaType；kind==2 存 [ResultCallbackWrapper]。 */
    val extra: Any?

    /** 用 mediaType 覆盖原请求体的 MediaType。 */
    constructor(mediaType: MediaType, delegate: RequestBody) {
        this.kind = 0
        this.extra = mediaType
        this.delegate = delegate
    }

    /** 用 mediaType 覆盖原请求体的 MediaType。 */
    constructor(delegate: RequestBody, mediaType: MediaType) {
        // Same effect as kind 0; only the parameter order differs.
        this.kind = 1
        this.delegate = delegate
        this.extra = mediaType
    }

    /** 把请求体包进进度通知的发送器，在 writeTo 过程中按字节回调 progress。 */
    constructor(delegate: RequestBody, onProgress: ResultCallbackWrapper) {
        this.kind = 2
        this.delegate = delegate
        this.extra = onProgress
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        // 三种模式都委托给原请求体的 contentLength。
        return delegate.contentLength()
    }

    override fun contentType(): MediaType? {
        return when (kind) {
            0 -> extra as MediaType
            1 -> extra as MediaType
            else -> delegate.contentType()
        }
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        when (kind) {
            0, 1 -> {
                delegate.writeTo(sink)
            }
            else -> {
                val total = contentLength()
                // The total passed to ProgressSink is at least 1, so an unknown length of -1
                // becomes 1.
                val progressSink = ProgressSink(sink, this, total.coerceAtLeast(1L))
                val bufferedSink = progressSink.buffer()
                delegate.writeTo(bufferedSink)
                // Flushing pushes bytes still held in the buffer through ProgressSink to sink
                // before writeTo returns.
                bufferedSink.flush()
            }
        }
    }
}
