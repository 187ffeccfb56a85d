package unnamed

import android.animation.ObjectAnimator
import android.view.View

// Moved out of ViewLayoutCallback: kind 6, which no file constructs and which reads
// ShortDramaViewHolder.animating/animators, members no file holds; kept here unchanged, out of the build.
object ViewLayoutCallbackUnwired {

    fun onLayoutChange(kind: Int, target: Any, listener: View.OnLayoutChangeListener, view: View) {
        when (kind) {
            // Same sweep as kind 3, gated on host.animating.
            6 -> {
                view.removeOnLayoutChangeListener(listener)
                val host = target as ShortDramaViewHolder
                if (!host.animating) return
                val parent = view.parent as? android.view.View ?: return
                val parentWidth = parent.width.toFloat()
                val contentWidth = view.width.toFloat()
                if (contentWidth <= 0f) return
                val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -contentWidth, parentWidth)
                animator.duration = 1500L
                animator.repeatCount = -1
                animator.interpolator = android.view.animation.LinearInterpolator()
                host.animators.add(animator)
                animator.start()
            }
        }
    }
}
