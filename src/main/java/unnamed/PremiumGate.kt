package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * Every entry point checks activity state and the claw switch first, so a dead activity or a
 * disabled feature never runs onAllowed.
 */
object PremiumGate {
    /**
     * Runs onAllowed only for a logged-in premium member; otherwise shows the subscribe UI. With
     * reportIntro it reports "blocked_other" when disabled and "blocked_members" for non-members,
     * and nothing when allowed.
     */
    fun guardPremiumFeature(
        activity: Activity,
        fromPage: String,
        scene: String,
        onAllowed: () -> Unit,
        reportIntro: Boolean = false,
    ) {
        // A finishing or destroyed activity gets no callback, no dialog and no report.
        if (activity.isFinishing || activity.isDestroyed) return
        if (!SettingsInitializer.isClawEnabled()) {
            if (reportIntro) {
                ClawReporter.reportIntroCreateClick(scene, "blocked_other")
            }
            return
        }
        if (UserSessionManager.isLoggedIn() && UserSessionManager.getUserInfo()?.isPremiumMember() == true) {
            onAllowed()
            return
        }
        // Non-premium users get the subscribe dialog, or the fallback page when no usable FragmentActivity is at hand
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity != null && !fragmentActivity.isFinishing && !fragmentActivity.isDestroyed) {
            val fragmentManager = fragmentActivity.supportFragmentManager
            // The tag check stops repeated taps from stacking a second subscribe dialog.
            if (fragmentManager.findFragmentByTag("PremiumSubscribeDialog") == null) {
                PointAmountFormatter.showSubscribeDialog(fragmentManager, fromPage)
            }
        } else {
            PremiumGuard.tryShowSubscribe(activity, fromPage)
        }
        if (reportIntro) {
            ClawReporter.reportIntroCreateClick(scene, "blocked_members")
        }
    }

    /**
     * The same gate written with dialog-style names: title is the page reported as the source,
     * message the scene, cancelable whether the intro click is reported, onConfirm the allowed action.
     */
    fun guardPremiumFeature(
        activity: Activity,
        title: String,
        message: String,
        cancelable: Boolean,
        onConfirm: () -> Unit,
    ) = guardPremiumFeature(activity, title, message, onConfirm, cancelable)

    /**
     * Same gate, but a logged-out user is sent to login first (LoginListener3); failure or close
     * drops the request, reported once as "blocked_login" when reportIntro is set.
     */
    fun guardPremiumFeatureWithLogin(
        activity: FragmentActivity,
        scene: String,
        onAllowed: () -> Unit,
        reportIntro: Boolean = false,
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (!SettingsInitializer.isClawEnabled()) {
            if (reportIntro) {
                ClawReporter.reportIntroCreateClick(scene, "blocked_other")
            }
            return
        }

        if (!UserSessionManager.isLoggedIn()) {
            UserSessionManager.startLogin(
                activity,
                LoginListener3(activity, scene, onAllowed, reportIntro),
                false,
            )
            return
        }

        guardPremiumFeature(
            activity = activity,
            fromPage = "claw_intro",
            scene = scene,
            onAllowed = onAllowed,
            reportIntro = reportIntro,
        )
    }

    /**
     * Form used by click lambdas: a null scene means no entry source (reported as empty), and the
     * callback's result is ignored.
     */
    @JvmName("guardPremiumFeatureWithLoginScene")
    fun guardPremiumFeatureWithLogin(
        activity: FragmentActivity,
        scene: String?,
        onAllowed: () -> Any,
        reportIntro: Boolean,
    ) = guardPremiumFeatureWithLogin(activity, scene.orEmpty(), { onAllowed(); Unit }, reportIntro)
}
