/*
 * An Okio forwarding source that stores any IOException thrown by a read on the shared ErrorHolder
 * before rethrowing it. Code holding the same ErrorHolder can check it even if the exception is
 * caught further up.
 */
package unnamed;

import java.io.IOException;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

public final class ErrorTrackingSource extends ForwardingSource {
    public final ErrorHolder upstream;

    public ErrorTrackingSource(ErrorHolder errorHolder, BufferedSource bufferedSource) {
        super(bufferedSource);
        this.upstream = errorHolder;
    }

    public final long read(Buffer buffer2, long j) {
        try {
            try {
                return super.read(buffer2, j);
            } catch (IOException e) {
                upstream.exception = e;
                throw e;
            }
        } catch (Throwable throwable) {
            // The outer catch passes every throwable, including the recorded IOException, through
            // sneakyThrow, which rethrows it unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it on read().
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
