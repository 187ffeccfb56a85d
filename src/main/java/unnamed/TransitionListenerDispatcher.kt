package unnamed

import android.transition.Transition

/**
 * Routes transition callbacks by type: 0 goes to ProductViewModel, 1 to SharedTransitionPage, and
 * anything else to ImageDetailPageBase. The cast happens at callback time, so a type that does not
 * match the target throws ClassCastException.
 */
class TransitionListenerDispatcher(
    val target: BaseViewBindingActivity2<*>,
    val type: Int
) : Transition.TransitionListener {

    /**
     * This constructor always uses type 0.
     */
    constructor(target: ProductViewModel) : this(target, 0)

    override fun onTransitionStart(transition: Transition) {
        when (type) {
            0 -> return
        }
    }

    override fun onTransitionEnd(transition: Transition) {
        when (type) {
            0 -> {
                val page = target as ProductViewModel
                page.resetAfterTransition()
                page.layoutAfterTransition()
                page.showAfterTransition()
            }
            1 -> (target as SharedTransitionPage).onEnterTransitionEnd()
            else -> (target as ImageDetailPageBase<*>).onTransitionFinished()
        }
    }

    /**
     * Cancel runs the same steps as end, so pages still finish setup when the transition is
     * interrupted.
     */
    override fun onTransitionCancel(transition: Transition) {
        when (type) {
            0 -> {
                val page = target as ProductViewModel
                page.resetAfterTransition()
                page.layoutAfterTransition()
                page.showAfterTransition()
            }
            1 -> (target as SharedTransitionPage).onEnterTransitionEnd()
            else -> (target as ImageDetailPageBase<*>).onTransitionFinished()
        }
    }

    override fun onTransitionPause(transition: Transition) {
        when (type) {
            0 -> return
        }
    }

    override fun onTransitionResume(transition: Transition) {
        when (type) {
            0 -> return
        }
    }
}
