/*
 * A SinkTimeout whose setters return itself without storing anything and whose throwIfReached
 * never throws, so no deadline ever applies.
 */
package unnamed

import java.util.concurrent.TimeUnit

/**
 * 不做任何超时限制的实现
 */
class NoOpTimeout : SinkTimeout() {
    override fun timeout(timeout: Long, unit: TimeUnit): SinkTimeout {
        return this
    }

    override fun deadlineNanoTime(deadlineNanoTime: Long): SinkTimeout {
        return this
    }

    override fun throwIfReached() {
    }
}
