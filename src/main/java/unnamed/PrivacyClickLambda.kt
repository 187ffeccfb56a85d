/*
 * Click handler for the privacy screen. Modes 0 and 1 store agreement, initialize the SDKs and
 * start the splash flow; other modes close the task. Both paths act only when the fragment is a
 * PrivacyFragment with a non-null PrivacyViewModel, otherwise the click does nothing.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.splash.PrivacyFragment
import kotlinx.coroutines.MainScope

class PrivacyClickLambda(
    val holder: PrivacyFragment2,
    val mode: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            0, 1 -> {
                if (holder.fragment is PrivacyFragment) {
                    val privacyViewModel = (holder.fragment as PrivacyFragment).viewModel as PrivacyViewModel?
                    if (privacyViewModel != null) {
                        // The flag is written before initSdks runs.
                        KvStore.getInstance().putBoolean("key_is_agree_privacy", true)
                        AppSdkInitializer.initSdks()
                        // A new MainScope is created on each click and is not kept here.
                        privacyViewModel.launcher.startSplashFlow(MainScope(), true)
                    }
                }
            }
            else -> {
                if (holder.fragment is PrivacyFragment) {
                    val privacyViewModel = (holder.fragment as PrivacyFragment).viewModel as PrivacyViewModel?
                    if (privacyViewModel != null) {
                        // finishAndRemoveTask finishes the activity and removes its task from the
                        // recent-tasks list.
                        privacyViewModel.launcher.hostActivity().finishAndRemoveTask()
                    }
                }
            }
        }
    }
}
