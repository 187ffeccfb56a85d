package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ProgressBar

/**
 * Drives a web page's loading bar: each reported progress animates the bar up to it, and at 100
 * the bar fades out and is reset and hidden (ProgressBarEndListener mode 1).
 */
class ProgressController(@JvmField val progressBar: ProgressBar, private val flag: Int) {
    /** True while the bar is shown for a load in progress. */
    @JvmField
    var showing = false
    private var animator: ObjectAnimator? = null

    fun setProgress(progress: Int) {
        val running = animator
        animator = null
        running?.cancel()
        if (!showing) {
            showing = true
            progressBar.alpha = 1f
            progressBar.visibility = View.VISIBLE
        }
        // Progress never goes back within one load.
        val target = progress.coerceIn(progressBar.progress, 100)
        val anim = ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, target)
        anim.duration = 200
        if (target >= 100) {
            anim.addListener(ProgressBarEndListener(this, 0))
            val fade = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f)
            fade.duration = 300
            fade.addListener(ProgressBarEndListener(this, 1))
            anim.addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (animator === anim) {
                        animator = fade
                        fade.start()
                    }
                }
            })
        } else {
            anim.addListener(ProgressBarEndListener(this, 0))
        }
        animator = anim
        anim.start()
    }

    /** Stops any running animation and drops the bar state, e.g. when the page is destroyed. */
    fun dispose() {
        val running = animator
        animator = null
        running?.cancel()
        progressBar.clearAnimation()
        showing = false
    }
}
