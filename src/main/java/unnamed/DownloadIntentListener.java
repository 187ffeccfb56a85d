/*
 * WebView download listener that hands each download URL to the system as an ACTION_VIEW intent in
 * a new task, ignoring the other download details.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public final class DownloadIntentListener implements DownloadListener {
    public final Context context;

    public DownloadIntentListener(Activity activity) {
        this.context = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Any failure, such as a URL that no app can open, is swallowed, so the download then
        // silently does nothing.
        try {
            Uri parse = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }
}
