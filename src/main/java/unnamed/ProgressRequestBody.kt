/*
 * Wraps an OkHttp request body to report upload progress. Length and type come from the wrapped
 * body, and writeTo sends its bytes through a counting sink that passes percentages to onProgress
 * only when the value changes.
 */
package unnamed

import kotlin.ranges.coerceAtLeast
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

class ProgressRequestBody(
    private val delegate: RequestBody,
    private val onProgress: ClickActionHandler
) : RequestBody() {

    override fun contentLength(): Long = delegate.contentLength()

    override fun contentType(): MediaType? = delegate.contentType()

    override fun writeTo(sink: BufferedSink) {
        // A length of 0 or -1 becomes 1 so the division cannot fail; any written byte then gives
        // 99.
        val totalBytes = delegate.contentLength().coerceAtLeast(1L)
        // Starting at -1 lets the first value, even 0, be reported.
        var lastProgress = -1
        val progressSink = ProgressSink(sink, totalBytes) { progress ->
            if (progress != lastProgress) {
                lastProgress = progress
                onProgress(progress)
            }
        }.buffer()
        delegate.writeTo(progressSink)
        // Flushes the buffer so the last bytes reach sink.
        progressSink.flush()
    }

}

/**
 * The upload sink of [ProgressRequestBody]: passes the bytes on and reports the percentage written
 * after each write, capped at 99 (the caller reports only changes).
 */
private fun ProgressSink(delegate: BufferedSink, totalBytes: Long, onProgress: (Int) -> Unit): okio.Sink =
    object : okio.ForwardingSink(delegate) {
        private var bytesWritten = 0L

        override fun write(source: okio.Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // For example, 500 of 2000 bytes gives 25, and 100 is never reported.
            onProgress((bytesWritten * 100 / totalBytes).toInt().coerceIn(0, 99))
        }
    }
