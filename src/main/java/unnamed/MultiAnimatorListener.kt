package unnamed

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.widget.HorizontalProgressView
import com.talmevan.kitcommon.log.LogHelper

// 合并多个独立 AnimatorListener 子类
class MultiAnimatorListener(private val kind: Int, private val target: Any) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> {}
            5 -> {}
            6 -> {}
            7 -> {}
            else -> { target as HorizontalProgressView }
        }
    }
    /**
     * Kinds 0, 1 and 7 set progress to 1 so the final frame stays shown (kinds 4 and 6, which no
     * file constructs, are in MultiAnimatorListenerUnwired).
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> { ((target as SolveProblemViewHolder).binding.ivUpvote as LottieAnimationView).progress = 1f }
            // Removing itself on end means this listener fires at most once per attachment.
            1 -> { (target as LottieAnimationView).run { removeAnimatorListener(this@MultiAnimatorListener); progress = 1f } }
            2 -> { (target as SealViewHolder).let { vh -> vh.resetSealAnim(true); LogHelper.e("sealAnim", "first - onEnd-ivTopGreatSeal:${vh.binding.sealIcon.visibility == View.VISIBLE} ," + "${vh.binding.sealView.visibility == View.VISIBLE}") } }
            // maxChatHeight 2 requests audio permission, and 1 opens the choice popup anchored at
            // ivChoiceFile (showChoicePopup picks the file mode for that anchor and marks itself
            // shown). Any other value does nothing.
            3 -> { (target as HomeFragment2).let { hf -> if (hf.maxChatHeight == 2) { hf.requestRecordAudioPermission() } else if (hf.maxChatHeight == 1) { val anchorView = hf.viewBinding.ivChoiceFile; hf.anchorView = anchorView; hf.showChoicePopup(anchorView) } } }
            5 -> { (target as DismissRunnable).run() }
            // When voteAnimation is null, nothing happens.
            7 -> { (target as ChatAnswerHolder).voteAnimation?.progress = 1f }
            else -> { target as HorizontalProgressView }
        }
    }
    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            // Also detaches on cancel, so a cancelled animation does not leave this listener
            // attached.
            1 -> { (target as LottieAnimationView).removeAnimatorListener(this@MultiAnimatorListener) }
            else -> {}
        }
    }
    override fun onAnimationRepeat(animation: Animator) {}
}
