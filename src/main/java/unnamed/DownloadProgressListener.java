package unnamed;

/**
 * Receives one start and end pair for each reported range.
 */
public interface DownloadProgressListener {
    void onRange(long start, long end);
}
