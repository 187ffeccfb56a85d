/*
 * Wraps a readable source so that subclasses override only the calls they need to change. Read,
 * timeout and close otherwise go straight to the delegate, and toString shows the subclass name
 * around it.
 */
package unnamed

import java.io.IOException

/**
 * A source that forwards all calls to another source.
 */
abstract class ForwardingSource(
    @get:JvmName("delegate") val delegate: ReadableSource,
) : ReadableSource {
    /**
     * The JVM name is changed so it does not clash with the property getter, which is exposed as
     * delegate().
     */
    @JvmName("-deprecated_delegate")
    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "delegate"),
        level = DeprecationLevel.ERROR,
    )
    fun delegate(): ReadableSource = delegate

    @Throws(IOException::class)
    override fun read(sink: Buffer2, byteCount: Long): Long = delegate.read(sink, byteCount)

    override fun timeout(): SinkTimeout = delegate.timeout()

    override fun close() = delegate.close()

    override fun toString() = "${javaClass.simpleName}($delegate)"
}
