/*
 * Holder of an upload's target URL, body and content type, all set once in the constructor.
 */
package unnamed;

import java.net.URL;

public final class UploadRequest {
    public final URL url;
    public final UploadBody body;
    public final String contentType;

    public UploadRequest(URL url, UploadBody body, String str) {
        this.url = url;
        this.body = body;
        this.contentType = str;
    }
}
