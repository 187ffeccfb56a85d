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
     * Kinds 0, 1, 6 and 7 set progress to 1 so the final frame stays shown.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> { ((target as MarkdownReplyViewHolder).binding.mainView as LottieAnimationView).progress = 1f }
            // Removing itself on end means this listener fires at most once per attachment.
            1 -> { (target as LottieAnimationView).run { removeAnimatorListener(this@MultiAnimatorListener); progress = 1f } }
            2 -> { (target as SealViewHolder).let { vh -> vh.resetSealAnim(true); LogHelper.e("sealAnim", "first - onEnd-ivTopGreatSeal:${vh.binding.ivTopGreatSeal.visibility == View.VISIBLE} ," + "${vh.binding.ivCenterGreatSeal.visibility == View.VISIBLE}") } }
            // maxChatHeight 2 requests audio permission, and 1 opens the popup anchored at
            // ivChoiceFile. Any other value does nothing.
            3 -> { (target as HomeFragment2).let { hf -> if (hf.maxChatHeight == 2) { hf.requestRecordAudioPermission() } else if (hf.maxChatHeight == 1) { hf.popupType = 1; val anchorView = hf.binding.ivChoiceFile; hf.isMorePanelVisible = true; hf.anchorView = anchorView; hf.showIntentPopup(anchorView) } } }
            // Returns the seal to an identity transform but keeps it invisible, while the glow
            // becomes fully opaque.
            4 -> { (target as AssistantMessageBinding).let { msgBinding -> msgBinding.sealImage.apply { alpha = 0f; translationY = 0f; translationX = 0f; scaleX = 1f; scaleY = 1f }; msgBinding.sealGlow.alpha = 1f } }
            5 -> { (target as DismissRunnable).run() }
            6 -> { (target as ModelScoreDialog).binding.progressBar.progress = 1f }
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
