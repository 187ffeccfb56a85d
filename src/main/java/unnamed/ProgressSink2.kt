/*
 * Several sinks can share lastPercent through its Ref, so a percent already reported is not sent
 * again. totalBytes must be positive, because zero makes the Long division throw.
 */
package unnamed

import kotlin.jvm.internal.Ref
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink

/**
 * 记录已写入字节数，换算成百分比后通过 [listener] 上报进度。
 * 进度值限制在 [0, 99]。
 */
class ProgressSink2(
    delegate: BufferedSink,
    private val totalBytes: Long,
    private val lastPercent: Ref.IntRef,
    private val listener: ProgressRequestBody
) : ForwardingSink(delegate) {

    private var bytesWritten = 0L

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        bytesWritten += byteCount
        // Example: totalBytes 1000 and 500 bytes written give 500*100/1000 = 50; writing all 1000
        // bytes gives 100, which is capped to 99.
        val pct = ((bytesWritten * 100L) / totalBytes).toInt().coerceIn(0, 99)
        if (pct != lastPercent.element) {
            lastPercent.element = pct
            listener.onProgress(pct)
        }
    }
}
