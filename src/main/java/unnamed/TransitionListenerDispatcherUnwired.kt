package unnamed

import android.transition.Transition

// Moved out of TransitionListenerDispatcher: types 0 (SolveResultPage) and 1 (SharedTransitionPage)
// and the constructor that builds type 0. No file constructs them, and they need members no file
// holds (SolveResultPage.resetAfterTransition/layoutAfterTransition/showAfterTransition,
// SharedTransitionPage); kept here unchanged, out of the build.
class TransitionListenerDispatcherUnwired(
    val target: BaseViewBindingActivity2,
    val type: Int
) {

    /**
     * This constructor always uses type 0.
     */
    constructor(target: SolveResultPage) : this(target, 0)

    fun onTransitionEnd(transition: Transition) {
        when (type) {
            0 -> {
                val page = target as SolveResultPage
                page.resetAfterTransition()
                page.layoutAfterTransition()
                page.showAfterTransition()
            }
            1 -> (target as SharedTransitionPage).onEnterTransitionEnd()
        }
    }

    fun onTransitionCancel(transition: Transition) {
        when (type) {
            0 -> {
                val page = target as SolveResultPage
                page.resetAfterTransition()
                page.layoutAfterTransition()
                page.showAfterTransition()
            }
            1 -> (target as SharedTransitionPage).onEnterTransitionEnd()
        }
    }
}
