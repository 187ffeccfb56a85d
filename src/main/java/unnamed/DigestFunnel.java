/*
 * Feeds a key and a numeric value into a MessageDigest, writing the value as big-endian bytes into
 * a reused buffer that is sized by mode.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class DigestFunnel implements Funnel {
  public final int mode;
  public final ByteBuffer buffer;

  public DigestFunnel(int mode) {
    this.mode = mode;
    // Mode 1 gets 4 bytes for an int, and any other mode gets 8 for a long.
    buffer = mode != 1
        ? java.nio.ByteBuffer.allocate(8)
        : java.nio.ByteBuffer.allocate(4);
  }

  @Override
  public void update(byte[] key, Object value, MessageDigest messageDigest) {
    switch (mode) {
      // Mode 0 expects the value to be a Long.
      case 0:
        Long longValue = (Long) value;
        messageDigest.update(key);
        synchronized (buffer) {
          // Resetting the position lets the shared buffer be rewritten, and the lock stops
          // concurrent callers from interleaving their writes.
          buffer.position(0);
          messageDigest.update(buffer.putLong(longValue).array());
        }
        return;
      default:
        Integer intValue = (Integer) value;
        // A null Integer adds nothing to the digest, not even the key.
        if (intValue != null) {
          messageDigest.update(key);
          synchronized (buffer) {
            buffer.position(0);
            messageDigest.update(buffer.putInt(intValue).array());
          }
        }
        return;
    }
  }
}
