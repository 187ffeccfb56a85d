/*
 * Wraps an HttpURLConnection to turn a failed response into a readable message and to disconnect
 * on close. readErrorBody returns null for 2xx codes. Otherwise it returns a line with the URL and
 * status code, followed by the error stream's text, or the exception's message if reading fails.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpErrorReader implements Closeable {

    public final HttpURLConnection connection;

    public HttpErrorReader(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    public final String readErrorBody() {
        StringBuilder asyncLog;
        HttpURLConnection connection = this.connection;
        try {
            // Integer division groups status codes by hundreds: 204 / 100 = 2 counts as success,
            // while 404 / 100 = 4 does not.
            boolean isSuccess = connection.getResponseCode() / 100 == 2;
            if (isSuccess) {
                return null;
            }
        } catch (IOException unused) {
        }
        // If the status lookup above threw, control falls through to here, and asking for the code
        // again may throw into the IOException handler below.
        try {
            BufferedReader reader;
            asyncLog = new StringBuilder();
            asyncLog.append("Unable to fetch ").append(connection.getURL()).append(". Failed with ").append(connection.getResponseCode()).append("\n");
            InputStream errorStream = connection.getErrorStream();
            // Without an error stream, the result is just the URL and status line.
            if (errorStream == null) {
                return asyncLog.toString();
            }
            reader = new BufferedReader(new InputStreamReader(errorStream));
            try {
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                    // readLine strips line terminators, so each line is terminated again with a
                    // newline.
                    sb.append('\n');
                }

                try {
                    reader.close();
                } catch (Exception unused2) {
                }
                return asyncLog.append(sb.toString()).toString();
            } catch (Throwable th) {
                // The reader is closed on any failure too, and then the original throwable
                // propagates. An IOException is caught by the outer handler, which returns its
                // message.
                try {
                    reader.close();
                } catch (Exception unused3) {
                }
                throw th;
            }
        } catch (IOException e) {
            Log2.error("get error failed ", e);
            return e.getMessage();
        }
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }
}
