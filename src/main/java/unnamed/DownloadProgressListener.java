package unnamed;

/**
 * Receives the bytes read so far and the content length (0 or less when unknown) as a download
 * goes on.
 */
public interface DownloadProgressListener {
    void onProgress(long bytesRead, long contentLength);
}
