/*
 * Snaps the owner's vote animation to its last frame when it ends. Kind 0 stays attached and does
 * only that. Any other kind also detaches itself and posts event 49, and detaches on cancel too.
 */
package unnamed

import android.animation.Animator
import com.solrodor.kmzs.eventbus.EventMsg

class AnimatorEndListener(
    private val owner: ChatContentViewHolder,
    private val kind: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> owner.voteAnimation?.progress = 1.0f
            else -> {
                // Removing the listener first means later runs of the same animation won't post
                // event 49 again.
                owner.voteAnimation?.removeAnimatorListener(this)
                owner.voteAnimation?.progress = 1.0f
                EventBusHolder.get().post(EventMsg(49, null))
            }
        }
    }
    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> {}
            else -> owner.voteAnimation?.removeAnimatorListener(this)
        }
    }
    override fun onAnimationRepeat(animation: Animator) {}
}
