/*
 * Ends the wizard screen: if the fragment on the current pager page holds a wizard view model, it
 * syncs that model first, then finishes the host activity.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.solrodor.kmzs.business.carryvideo.wizard.CarryVideoWizardFragment
import kotlinx.coroutines.CoroutineScope

class ExitWizardCoroutine(private val host : CarryVideoPage) {

    suspend fun run(scope: CoroutineScope) {
        var s = host.binding.carryPager.currentItem
        // ViewPager2 tags its fragments as "f" + position
        val fr: Fragment? = host.hostActivity().supportFragmentManager.findFragmentByTag("f${s}")
        var launcherResult : VideoScriptViewModel? = null
        if (fr is CarryVideoWizardFragment) {
            launcherResult = (fr.fragmentView as? WizardStepsFragment)?.wizardViewModel
        }
        // Skipped when no view model was found; finish waits for this call to return and is never
        // reached if it throws.
        launcherResult?.syncTalentSuspend()
        host.hostActivity().finish()
    }
}
