package unnamed

import android.animation.Animator

// Moved out of MultiAnimatorListener.onAnimationEnd: the kinds that no file constructs (4, 6) and
// that name members no file holds; kept here unchanged, out of the build.
object MultiAnimatorListenerUnwired {

    class Listener(private val kind: Int, private val target: Any) {
        fun onAnimationEnd(animation: Animator) {
            when (kind) {
            // Returns the seal to an identity transform but keeps it invisible, while the glow
            // becomes fully opaque.
            4 -> { (target as AssistantMessageBinding).let { msgBinding -> msgBinding.sealImage.apply { alpha = 0f; translationY = 0f; translationX = 0f; scaleX = 1f; scaleY = 1f }; msgBinding.sealGlow.alpha = 1f } }
            6 -> { (target as ModelScoreDialog).binding.progressBar.progress = 1f }
            }
        }
    }
}
