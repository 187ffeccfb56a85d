package unnamed

/** A sink that just discards data. */
class NullSink : RawSink {
  /**
   * Skipping consumes byteCount bytes from source, as a real write would.
   */
  override fun write(source: Buffer2, byteCount: Long) = source.skip(byteCount)
  override fun flush() {}
  override fun timeout(): SinkTimeout = SinkTimeout.NONE
  override fun close() {}
}
