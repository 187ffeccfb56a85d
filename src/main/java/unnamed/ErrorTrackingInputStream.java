/*
 * InputStream wrapper that forwards every call to the stream field. When read or skip throws an
 * IOException, it stores the exception in ioError before rethrowing, so a caller can check
 * afterwards whether the wrapped stream failed. available, close, mark and reset forward without
 * recording anything. The stream field must be assigned before the first call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class ErrorTrackingInputStream
extends InputStream {
    public static final ArrayDeque pool;
    /**
     * Holds the last read or skip failure; no shown method clears it, so it stays set after later
     * successful reads.
     */
    public IOException ioError;
    public InputStream stream;

    static {
        // Reading the field makes sure MainThreadHost is initialized first
        char[] chars = MainThreadHost.chars;
        // Static deque created empty with the smallest initial capacity.
        pool = new ArrayDeque(0);
    }

    @Override
    public final int read() throws IOException {
        try {
            return this.stream.read();
        }
        catch (IOException e) {
            this.ioError = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        try {
            return this.stream.read(buffer);
        }
        catch (IOException e) {
            this.ioError = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return this.stream.read(buffer, offset, length);
        }
        catch (IOException e) {
            this.ioError = e;
            throw e;
        }
    }

    @Override
    public final int available() throws IOException {
        return this.stream.available();
    }

    @Override
    public final void close() throws IOException {
        this.stream.close();
    }

    @Override
    public final void mark(int readLimit) {
        this.stream.mark(readLimit);
    }

    @Override
    public final boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override
    public final synchronized void reset() throws IOException {
        this.stream.reset();
    }

    @Override
    public final long skip(long count) throws IOException {
        try {
            return this.stream.skip(count);
        }
        catch (IOException e) {
            this.ioError = e;
            throw e;
        }
    }
}
