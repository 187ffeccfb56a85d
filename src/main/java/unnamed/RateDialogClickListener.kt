/*
 * Handles the rate dialog's three buttons by type: 0 complains, 1 praises and any other value
 * closes. Each button logs a rate_click event and dismisses the dialog.
 */
package unnamed

import android.view.View

class RateDialogClickListener(
    private val dialog: RateDialog,
    private val type: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (type) {
            0 -> {
                Analytics.trackEventWithDefaults(
                    "rate_click",
                    MapBuilder.buildParams("吐槽", "button", "button", "吐槽")
                )
                WebNavigator.prefs().putBoolean2("good_review_permanently_dismissed", true)
                dialog.dismiss()
                // A set callback replaces the default screen; a FeedbackDialog is shown only when
                // the callback is null.
                dialog.complainCallback?.invoke() ?: FeedbackDialog(dialog.activity).show()
            }

            1 -> {
                Analytics.trackEventWithDefaults(
                    "rate_click",
                    MapBuilder.buildParams("好评", "button", "button", "好评")
                )
                WebNavigator.prefs().putBoolean2("good_review_permanently_dismissed", true)
                dialog.dismiss()
                dialog.praiseCallback?.invoke() ?: SettingsNavigator.openSettings(dialog.activity)
            }

            else -> {
                Analytics.trackEventWithDefaults(
                    "rate_click",
                    MapBuilder.buildParams("叉号", "button", "button", "叉号")
                )
                // Closing only snoozes the prompt, for 15 days (1,296,000,000 ms) from now. The
                // other two buttons set the permanent flag instead.
                WebNavigator.prefs().putLong2("good_review_snooze_until", System.currentTimeMillis() + 15 * 24 * 60 * 60 * 1000L)
                dialog.dismiss()
            }
        }
    }
}
