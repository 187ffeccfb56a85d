/*
 * Acts as a one-shot layout listener. On its first layout callback it detaches itself and checks
 * the owner's binding and loading placeholder. It then loops slideView's horizontal translation
 * from minus its own width to the container's width, and stores the animator in the owner's
 * loadingAnimators. Both branches run the same steps against different owner types.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

// Starts the looping slide animation of a template loading placeholder once it is laid out.
// owner 0 is AiPptTemplateDialog, any other value SlidesTemplateSheet.
class TemplateSlideAnimator(
    val dialog: BottomSheetDialogFragment,
    val innerContainer: View,
    val slideView: View,
    val index: Int,
    val owner: Int,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // Removing the listener first means a later layout never starts a second animator for the
        // same slide.
        view.removeOnLayoutChangeListener(this)
        when (owner) {
            0 -> {
                val templateDialog = dialog as AiPptTemplateDialog
                // A null binding ends the call without animating.
                val binding = templateDialog.binding ?: return
                // Nothing animates while the placeholder is invisible or gone.
                if (binding.myTemplateLoading.visibility != View.VISIBLE) return
                val containerWidth = innerContainer.width
                val slideWidth = slideView.width
                // If either width is zero or less, no animation starts, and the already removed
                // listener does not retry.
                if (containerWidth <= 0 || slideWidth <= 0) return
                // Example: slideWidth 100 and containerWidth 600 move translationX from -100 to
                // 600 on each 1200 ms cycle.
                val start = -slideWidth.toFloat()
                val end = containerWidth.toFloat()
                slideView.translationX = start
                val animator = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_X, start, end).apply {
                    duration = 1200L
                    // Staggers slides in groups of four: index 0 to 3 wait 0, 90, 180 and 270 ms,
                    // and index 5 waits 90 ms.
                    startDelay = (index % 4) * 90L
                    // INFINITE repeats forever, so the animator is kept in the owner's loadingAnimators.
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
                animator.start()
                templateDialog.loadingAnimators.add(animator)
            }
            else -> {
                // Same steps as owner 0, against SlidesTemplateSheet's binding and animator list.
                val sheet = dialog as SlidesTemplateSheet
                val binding = sheet.binding ?: return
                if (binding.myTemplateLoading.visibility != View.VISIBLE) return
                val containerWidth = innerContainer.width
                val slideWidth = slideView.width
                if (containerWidth <= 0 || slideWidth <= 0) return
                val start = -slideWidth.toFloat()
                val end = containerWidth.toFloat()
                slideView.translationX = start
                val animator = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_X, start, end).apply {
                    duration = 1200L
                    startDelay = (index % 4) * 90L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
                animator.start()
                sheet.loadingAnimators.add(animator)
            }
        }
    }
}
