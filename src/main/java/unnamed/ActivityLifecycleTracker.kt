package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.callaren.phonelogin.PhoneLoginHelper
import java.lang.ref.WeakReference

/**
 * Follows the app's activities: kind 1 (phone login) remembers the resumed activity as
 * PhoneLoginHelper's top activity, which the login pages open over; kind 0 (the report SDK) counts
 * started activities, so [isForeground] tells whether the app is in front.
 */
class ActivityLifecycleTracker(private val kind: Int) : Application.ActivityLifecycleCallbacks {
    private var started = 0

    val isForeground: Boolean
        get() = started > 0

    override fun onActivityResumed(activity: Activity) {
        if (kind == 1) PhoneLoginHelper.topActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (kind == 1 && PhoneLoginHelper.topActivity?.get() === activity) PhoneLoginHelper.topActivity = null
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
