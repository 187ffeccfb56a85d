/*
 * When the animation ends, it logs leaving the function page with the time spent since the last
 * resume, if a function type is set. It then pops the host fragment's navigation back stack and
 * passes whether that pop happened to a NavigateBackResultLambda on a new default scope. The
 * start, cancel and repeat callbacks do nothing.
 */
package unnamed

import androidx.navigation.fragment.findNavController

class NavigateBackAnimatorListener(private val fragment: HomeFragment2) : android.animation.Animator.AnimatorListener {

    override fun onAnimationEnd(animation: android.animation.Animator) {
        val fragment = fragment
        if (fragment.funType.isNotBlank()) {
            AnalyticsEvents.trackLeaveFunctionPage(
                fragment.funType,
                fragment.defaultSource,
                System.currentTimeMillis() - fragment.lastResumeTime
            )
            Analytics.trackEvent("home_page_show")
        }
        val ok = runCatching {
            // ok is false when the host has no view or the pop throws.
            if (fragment.hostFragment().view != null) fragment.hostFragment().findNavController().popBackStack() else false
        }.getOrDefault(false)
        AppLauncher.launch(ScopeFactory.newDefaultScope()) { NavigateBackResultLambda(fragment, ok)(this) }
    }

    override fun onAnimationStart(animation: android.animation.Animator) {}

    override fun onAnimationCancel(animation: android.animation.Animator) {}

    override fun onAnimationRepeat(animation: android.animation.Animator) {}
}
