/*
 * A one-shot layout listener that unregisters itself on its first call. With index 0 it then
 * recomputes the sheet's span counts. Otherwise it starts a horizontal sweep over the loading
 * view's scan views. Each sweep moves a view from just past its parent's left edge to the parent's
 * right edge and repeats forever. The started animators are added to the sheet's loadingAnimators.
 * A view whose parent is not yet laid out is handed to a TemplateSlideAnimator registered on that
 * parent.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

class TemplateLoadingListener(
    private val sheet: SlidesTemplateSheet,
    private val index: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (index) {
            0 -> {
                v.removeOnLayoutChangeListener(this)
                sheet.updateSpanCounts()
            }
            else -> {
                v.removeOnLayoutChangeListener(this)
                // Nothing starts if the binding is null or the loading view is not visible.
                if (sheet.binding?.myTemplateLoading?.isVisible != true) return
                val views = ArrayList<View>()
                SlidesTemplateSheet.collectScanViews(sheet.binding!!.myTemplateLoading, views)
                views.forEachIndexed forEach@{ index, view ->
                    val parent = view.parent as? View ?: return@forEach
                    if (parent.isLaidOut && !parent.isLayoutRequested) {
                        if (sheet.binding?.myTemplateLoading?.isVisible != true) return@forEach
                        val parentWidth = parent.width
                        val viewWidth = view.width
                        if (parentWidth <= 0 || viewWidth <= 0) return@forEach
                        val startX = -viewWidth.toFloat()
                        view.translationX = startX
                        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, startX, parentWidth.toFloat())
                        animator.duration = 1200L
                        // Start delays repeat in groups of four: indices 0 to 3 wait 0, 90, 180
                        // and 270 ms, and index 4 starts at 0 again.
                        animator.startDelay = (index % 4) * 90L
                        animator.repeatCount = ObjectAnimator.INFINITE
                        animator.repeatMode = ObjectAnimator.RESTART
                        animator.interpolator = LinearInterpolator()
                        animator.start()
                        sheet.loadingAnimators.add(animator)
                    } else {
                        parent.addOnLayoutChangeListener(TemplateSlideAnimator(sheet, parent, view, index, 1))
                    }
                }
            }
        }
    }
}
