/*
 * Static wrappers around UrlRequest.Builder and UploadDataSink calls of android.net.http. Callers
 * set the method, the headers, the upload provider and the direct-executor flag through one class.
 */
package unnamed;

import android.net.http.UploadDataProvider;
import android.net.http.UploadDataSink;
import android.net.http.UrlRequest;

import java.util.concurrent.Executor;

public abstract class UrlRequestHelper {
    public static void setHttpMethod(UrlRequest.Builder builder, String str) {
        builder.setHttpMethod(str);
    }

    public static void addRangeHeader(UrlRequest.Builder builder, String str) {
        // str is the whole header value, for example bytes=0-1023.
        builder.addHeader("Range", str);
    }

    public static UrlRequest.Builder allowDirectExecutor(UrlRequest.Builder builder) {
        // Lets the request run its callbacks directly on the network thread, so those callbacks
        // must not block.
        return builder.setDirectExecutorAllowed(true);
    }

    public static void skipUploadChunk(UploadDataSink uploadDataSink) {
        // Tells the sink the current read is done, with finalChunk false.
        uploadDataSink.onReadSucceeded(false);
    }

    public static void setUploadProvider(UrlRequest.Builder builder, UploadDataProvider uploadDataProvider, Executor executor) {
        builder.setUploadDataProvider(uploadDataProvider, executor);
    }

    public static void addUserAgentHeader(UrlRequest.Builder builder, String str) {
        builder.addHeader("User-Agent", str);
    }

    public static void addHeader(UrlRequest.Builder builder, String str, String str2) {
        builder.addHeader(str, str2);
    }
}
