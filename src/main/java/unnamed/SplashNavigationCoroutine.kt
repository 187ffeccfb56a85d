/*
 * Picks where the splash screen goes. The guide flag defaults to true, so the first run records
 * first-open info, clears the flag and opens the guide. Later runs start a template fetch in the
 * controller's scope, record first-open info and open the main screen tagged with the
 * "open_screen" sub source.
 */
package unnamed

import android.os.Bundle

import com.solrodor.kmzs.business.guide.GuideActivity
import com.solrodor.kmzs.business.splash.SplashActivity

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun navigateFromSplash(utm: Boolean, fb: Job, controller: SplashController) {
    // Unless told to skip, the timed preload is waited for first.
    if (!utm) {
        fb.join()
    }
    // compareAndSet clears the first-launch flag only if it is still true.
    if (controller.activity is SplashActivity) {
        (controller.activity as SplashActivity).firstLaunch.compareAndSet(true, false)
    }
    // Nothing is opened if the activity started finishing or was destroyed while waiting.
    if (!controller.activity.isFinishing && !controller.activity.isDestroyed) {
        if (KvStore.getInstance().getBoolean("key_is_show_guide", true)) {
            controller.recordFirstOpenInfo()
            // The flag is cleared before the guide opens, so the guide appears only once.
            KvStore.getInstance().putBoolean("key_is_show_guide", false)
            GuideActivity.start(controller.activity)
        } else {
            controller.scope.launch {
                FetchPptTemplateAction().fetchPptTemplate()
            }
            controller.recordFirstOpenInfo()
            MainLauncher.open(controller.activity, Bundle().apply { putString("open_sub_source", "open_screen") })
        }
    }
}
