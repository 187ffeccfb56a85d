/*
 * Holds a section item's binding and the animators of its scan light. stopScanLightAnimation
 * clears isAnimating, then cancels and forgets every animator.
 */
package unnamed

import android.animation.Animator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class AnimatedViewHolder(val owner: HomeSectionAdapter, val binding: ItemSectionTextModelsBinding) : RecyclerView.ViewHolder(binding.root) {
    var scanLightView: View? = null
    var isAnimating = false
    val animators = ArrayList<Animator>()

    fun stopScanLightAnimation() {
        isAnimating = false
        animators.forEach(Animator::cancel)
        animators.clear()
    }
}
