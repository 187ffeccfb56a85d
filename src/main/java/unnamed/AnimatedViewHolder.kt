package unnamed

import android.animation.Animator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class AnimatedViewHolder(val owner: HomeSectionAdapter, val binding: HomeSectionBinding) : RecyclerView.ViewHolder(binding.root) {
    var targetView: View? = null
    var animating = false
    val animators = ArrayList<Animator>()

    /**
     * Clears the list after cancelling, so a repeat call cancels nothing twice.
     */
    fun cancelAnimations() {
        animating = false
        animators.forEach(Animator::cancel)
        animators.clear()
    }
}
