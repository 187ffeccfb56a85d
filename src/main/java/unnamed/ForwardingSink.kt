/*
 * Base class for Sink decorators: write, flush, timeout and close all go straight to delegate. A
 * subclass overrides only the calls it wants to intercept.
 */
package unnamed

import java.io.IOException

/**
 * A [Sink] which forwards calls to another.
 */
abstract class ForwardingSink(@get:JvmName("delegate") val delegate: Sink) : Sink {

    /**
     * A separate JVM name keeps this function from clashing with the property getter, which is
     * also named delegate on the JVM.
     */
    @JvmName("-deprecated_delegate")
    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "delegate"),
        level = DeprecationLevel.ERROR,
    )
    fun delegate(): Sink = delegate

    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): SinkTimeout = delegate.timeout()

    override fun close() {
        delegate.close()
    }

    override fun toString() = "${javaClass.simpleName}($delegate)"
}
