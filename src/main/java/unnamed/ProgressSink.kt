/*
 * Forwards writes to the delegate and reports the cumulative percent of totalBytes to the body's
 * callback after each write.
 */
package unnamed

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import java.io.IOException

internal class ProgressSink(delegate: BufferedSink, private val progressHolder: WrappedRequestBody, private val totalBytes: Long) :
    ForwardingSink(delegate) {
    private var bytesWritten: Long = 0

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        bytesWritten += byteCount
        // Capped at 99. For example, 1024 of 1024 bytes reports 99, and 512 reports 50.
        val progress = (bytesWritten * 100 / totalBytes).toInt().coerceIn(0, 99)
        (progressHolder.extra as ResultCallbackWrapper).invoke(progress)
    }
}
