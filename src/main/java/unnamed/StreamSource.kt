/*
 * Implements ReadableSource in two modes. Mode 1 reads an InputStream directly into the sink's
 * segments after checking a SinkTimeout. Mode 0 wraps another ReadableSource so that each read or
 * close runs between a TimeoutGuard's enter and exit, and an elapsed timeout becomes an exception.
 * Which constructor is used fixes the mode and how primary and secondary are cast.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

class StreamSource : ReadableSource {
  /**
   * In mode 0, primary is the TimeoutGuard and secondary is the wrapped source. In mode 1, primary
   * is the InputStream and secondary is the SinkTimeout.
   */
  val mode: Int
  val primary: Any
  val secondary: Any

  constructor(input: InputStream, timeout: SinkTimeout) {
    mode = 1
    primary = input
    secondary = timeout
  }

  constructor(guard: TimeoutGuard, source: ReadableSource) {
    mode = 0
    primary = guard
    secondary = source
  }

  override fun close() {
    when (mode) {
      0 -> {
        val guard = primary as TimeoutGuard
        val source = secondary as ReadableSource
        guard.enter()
        try {
          try {
            source.close()
          } catch (e: IOException) {
            // If exit reports that the timeout elapsed, the IOException is wrapped as the guard's
            // timeout exception. Otherwise it is rethrown unchanged.
            throw if (guard.exit()) guard.newTimeoutException(e) else e
          }
        } catch (e: Throwable) {
          guard.exit()
          throw e
        }
        // A close that succeeds after the timeout elapsed still throws a timeout exception.
        if (guard.exit()) {
          throw guard.newTimeoutException(null)
        }
      }
      else -> (primary as InputStream).close()
    }
  }

  override fun read(sink: Buffer2, byteCount: Long): Long {
    if (mode == 0) {
      val guard = primary as TimeoutGuard
      val source = secondary as ReadableSource
      guard.enter()
      val result = try {
        try {
          source.read(sink, byteCount)
        } catch (e: IOException) {
          throw if (guard.exit()) guard.newTimeoutException(e) else e
        }
      } catch (e: Throwable) {
        guard.exit()
        throw e
      }
      if (guard.exit()) {
        throw guard.newTimeoutException(null)
      }
      return result
    }
    val inStream = primary as InputStream
    val timeout = secondary as SinkTimeout
    // A zero-byte request returns 0 before the negative-count check and without touching the
    // stream.
    if (byteCount == 0L) {
      return 0L
    }
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
    try {
      timeout.throwIfReached()
      val tail = sink.writableSegment(1)
      // Reads at most the free room in the tail segment's 8192 bytes. For example, with limit 8000
      // and byteCount 1000, at most 192 bytes are read.
      val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
      val bytesRead = inStream.read(tail.data, tail.limit, maxToCopy)
      if (bytesRead == -1) {
        if (tail.pos == tail.limit) {
          // We allocated a tail segment, but didn't end up needing it. Recycle!
          sink.head = tail.pop()
          SegmentPool.recycle(tail)
        }
        return -1L
      }
      // The segment limit and the sink size both advance by the count actually read.
      tail.limit += bytesRead
      sink.size += bytesRead
      return bytesRead.toLong()
    } catch (e: AssertionError) {
      // Only an AssertionError that matches the getsockname failure becomes an IOException. Any
      // other AssertionError propagates.
      if (isGetsockNameFailure(e)) throw IOException(e)
      throw e
    }
  }

  /**
   * Mode 0 returns the guard itself, since TimeoutGuard is used as a SinkTimeout here.
   */
  override fun timeout(): SinkTimeout = when (mode) {
    0 -> primary as TimeoutGuard
    else -> secondary as SinkTimeout
  }

  override fun toString(): String = when (mode) {
    0 -> "AsyncTimeout.source($secondary)"
    else -> "source($primary)"
  }
}
