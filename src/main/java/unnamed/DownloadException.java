/*
 * Checked IOException subtype that carries only a message and no cause.
 */
package unnamed;

import java.io.IOException;

public final class DownloadException extends IOException {
    public DownloadException(String message) {
        super(message);
    }
}
