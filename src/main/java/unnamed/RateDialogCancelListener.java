/*
 * On dialog cancel, logs a rate_click analytics event with a button parameter, then stores a
 * snooze deadline in preferences to push back the review prompt.
 */
package unnamed;

import android.content.DialogInterface;

import kotlin.Lazy;

public final class RateDialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The two map entries and the trailing 0 and 4 are passed straight to
        // trackEventWithDefaults.
        Analytics.trackEventWithDefaults("rate_click", MapBuilder.mapOf("\u53c9\u53f7", "button", "button", "\u53c9\u53f7"), 0, 4);
        Lazy lazy = AppConfig2.lazyInstance;
        PreferenceStore store = WebNavigator.preferences();
        // Snooze the review prompt for 15 days.
        store.putLong("good_review_snooze_until", System.currentTimeMillis() + 1296000000L);
    }
}
