/*
 * Response body wrapper that delegates close, content length and content type to the wrapped body
 * but serves its content through a buffered source built over an ErrorTrackingSource. That
 * tracking source is handed this wrapper, and failure is the field that holds an IOException for
 * it.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class ErrorHolder extends ResponseBody {
    public final ResponseBody delegate;
    public IOException failure;
    public final BufferedByteSourceImpl bufferedSource;

    public ErrorHolder(ResponseBody responseBody) {
        this.delegate = responseBody;
        // The buffered source is built once here, so every source call returns the same instance
        // and all reads share one buffer.
        this.bufferedSource = ParcelUtils.bufferedSource(new ErrorTrackingSource(this, responseBody.source()));
    }

    @Override
    public final void close() {
        this.delegate.close();
    }

    @Override
    public final long contentLength() {
        return this.delegate.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public final BufferedByteSource source() {
        return this.bufferedSource;
    }
}
