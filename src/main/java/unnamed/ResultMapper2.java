/*
 * Maps a slides document, an optional API status code and an elapsed time to one of four shared
 * results: ready, retry, failed or timeout. The status code is checked first; the document's
 * status, cite flag, id and content decide the rest.
 */
package unnamed;

import kotlin.text.StringsKt;

public abstract class ResultMapper2 {
    public static MappedResult mapResult(SlidesDoc document, Integer apiStatus, long elapsed) {
        boolean contentReady = true;
        // An elapsed value of 900000 or more gives TimeoutResult before the status or document is
        // looked at.
        if (elapsed < 900000) {
            boolean ready = false;
            boolean retryable = false;
            boolean failed = false;
            if (apiStatus != null) {
                // 9402 retries, while 9019 or any negative code fails. A positive code retries
                // only when there is no document. For example, status 5 with a document present
                // falls through to the document checks, and so does a null status.
                if (apiStatus.intValue() == 9402) {
                    retryable = true;
                } else if (apiStatus.intValue() < 0) {
                    failed = true;
                } else if (apiStatus.intValue() == 9019) {
                    failed = true;
                } else if (apiStatus.intValue() > 0 && document == null) {
                    retryable = true;
                }
            }
            if (failed) {
                return FailedResult.INSTANCE;
            }
            if (retryable) {
                return RetryResult.INSTANCE;
            }
            if (document == null) {
                return RetryResult.INSTANCE;
            }
            ArtifactStatus status = document.status;
            // A FAILED or CANCELLED document fails even when the status code raised nothing.
            if (status == ArtifactStatus.FAILED || status == ArtifactStatus.CANCELLED) {
                return FailedResult.INSTANCE;
            }
            if (document.citePending) {
                return RetryResult.INSTANCE;
            }
            // Ready needs a non-blank pptId plus content. A blank id or missing content keeps the
            // result at retry.
            if (!StringsKt.isBlank(document.pptId)) {
                if (!document.hasContent()) {
                    contentReady = false;
                }
                if (contentReady) {
                    ready = true;
                }
            }
            return ready ? ReadyResult.INSTANCE : RetryResult.INSTANCE;
        }
        return TimeoutResult.INSTANCE;
    }
}
