package unnamed

import android.animation.ValueAnimator
import com.solrodor.kmzs.business.home.widget.VoiceAsrView

/** Moves the voice panel's bottom sheet with the slide animator; kind 0 is the closing slide. */
class VoiceAsrUpdateListener(private val view: VoiceAsrView, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.binding.llAsrBottom.translationY = animation.animatedValue as Float
    }
}
