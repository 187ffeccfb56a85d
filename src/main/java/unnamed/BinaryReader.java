/*
 * Declares a reader of raw binary input: bulk reads into a buffer, int and short reads, and
 * skipping, each of which may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface BinaryReader {
    int read(int length, byte[] buffer) throws IOException;

    int readInt() throws IOException;

    short readShort() throws IOException;

    long skip(long count) throws IOException;
}
