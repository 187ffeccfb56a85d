/*
 * Scheduled follow-up actions for two static Mermaid renderers, where taskType chooses the action
 * and jobId names the job it was scheduled for. Types 0 and 1 act on MermaidImageRenderer, and
 * types 2, 3 and every other value act on MermaidNaturalRenderer. All but type 3 first check that
 * the job is still the current one and the renderer is busy, so a task that outlives its job does
 * nothing. Otherwise the task either ends the job or moves it on to bitmap capture.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebView;

import com.talmevan.kitcommon.log.LogHelper;

public final class RenderTimeoutTask implements Runnable {
    /**
     * 0 is image timeout, 1 image capture, 2 natural timeout, 3 natural completion, and anything
     * else natural capture.
     */
    public final int taskType;
    public final long jobId;

    public RenderTimeoutTask(long jobId, int taskType) {
        this.taskType = taskType;
        this.jobId = jobId;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                long timedOutJob = this.jobId;
                Handler handler = MermaidImageRenderer.mainHandler;
                // A newer job or an idle renderer means this timeout is stale. Skipping it keeps
                // it from ending a job it was not scheduled for.
                if (timedOutJob == MermaidImageRenderer.jobId && MermaidImageRenderer.busy) {
                    String key = MermaidImageRenderer.currentKey;
                    if (key != null) {
                        // Listeners for the current key hear of the timeout before finishJob
                        // releases the job. With no key, only the finish runs.
                        MermaidImageRenderer.notifyErrors(key, "render timeout", false);
                    }
                    MermaidImageRenderer.finishJob(timedOutJob);
                    break;
                }
                break;
            }
            case 1: {
                long checkedJob = this.jobId;
                Handler handler = MermaidImageRenderer.mainHandler;
                if (checkedJob == MermaidImageRenderer.jobId && MermaidImageRenderer.busy) {
                    WebView webView = MermaidImageRenderer.webView;
                    // With no WebView left, the job fails with a different message and flag true
                    // instead of being captured.
                    if (webView == null) {
                        String key = MermaidImageRenderer.currentKey;
                        if (key != null) {
                            MermaidImageRenderer.notifyErrors(key, "webview gone", true);
                        }
                        MermaidImageRenderer.finishJob(checkedJob);
                        break;
                    } else {
                        MermaidImageRenderer.renderBitmap(checkedJob, webView, 0);
                        break;
                    }
                }
                break;
            }
            case 2: {
                long naturalJob = this.jobId;
                if (naturalJob == MermaidNaturalRenderer.generation && MermaidNaturalRenderer.busy) {
                    LogHelper.INSTANCE.e("MermaidNaturalRenderer", "render timeout");
                    MermaidNaturalRenderer.completeCurrent(naturalJob);
                    break;
                }
                break;
            }
            case 3: {
                long finishedJob = this.jobId;
                // No current-job check here, and the id is passed straight to completeCurrent.
                MermaidNaturalRenderer.completeCurrent(finishedJob);
                break;
            }
            default: {
                long captureJob = this.jobId;
                if (captureJob == MermaidNaturalRenderer.generation && MermaidNaturalRenderer.busy) {
                    WebView webView = MermaidNaturalRenderer.webView;
                    // Without a WebView the job is completed without an error report, unlike type
                    // 1.
                    if (webView == null) {
                        MermaidNaturalRenderer.completeCurrent(captureJob);
                    } else {
                        MermaidNaturalRenderer.captureBitmap(captureJob, webView, 0);
                    }
                }
                break;
            }
        }
    }
}
