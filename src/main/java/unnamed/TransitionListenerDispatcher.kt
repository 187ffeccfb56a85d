package unnamed

import android.transition.Transition

/**
 * Routes transition callbacks by type: anything but 0 and 1 goes to ImageDetailPageBase (types 0
 * and 1, SolveResultPage and SharedTransitionPage, are in TransitionListenerDispatcherUnwired). The cast happens at callback time, so a type that does not
 * match the target throws ClassCastException.
 */
class TransitionListenerDispatcher(
    val target: BaseViewBindingActivity2,
    val type: Int
) : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) {
        when (type) {
            0 -> return
        }
    }

    override fun onTransitionEnd(transition: Transition) {
        when (type) {
            else -> (target as ImageDetailPageBase).onTransitionFinished()
        }
    }

    /**
     * Cancel runs the same steps as end, so pages still finish setup when the transition is
     * interrupted.
     */
    override fun onTransitionCancel(transition: Transition) {
        when (type) {
            else -> (target as ImageDetailPageBase).onTransitionFinished()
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
