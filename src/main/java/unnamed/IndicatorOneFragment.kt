/*
 * Builds a guide page that waits for its background image to be laid out, then reads that image's
 * matrix translation and hands it, with a computed start offset, to a runnable posted on the info
 * area. createBinding inflates the layout and checks every required child before wrapping the
 * views in an AssistantMessageBinding, which it also stores in binding. onCreate2 reads that
 * stored binding and does nothing with views while it is null. It also colours one substring of
 * the bottom caption and wires the next button to the shared view model. onDestroy2 drops the
 * binding and stops the animator set.
 */
package unnamed

import android.animation.AnimatorSet
import android.graphics.Color
import android.graphics.Matrix
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.solrodor.kmzs.R
import com.solrodor.kmzs.spannable.setSpan
import com.talmevan.kitcommon.log.LogHelper

class IndicatorOneFragment : BaseBindingFragment() {
    /**
     * The guide screen's view model, shared with the activity and the other pages.
     */
    val guideViewModel: GuideViewModel by ViewModelLazy(
        GuideViewModel::class,
        { fragment.requireActivity().viewModelStore },
        { fragment.requireActivity().defaultViewModelProviderFactory },
    )

    /**
     * Set as a side effect of createBinding and cleared in onDestroy2; onCreate2 reaches it only
     * through safe calls.
     */
    var binding: AssistantMessageBinding? = null
    private val animatorSet = AnimatorSet()

    override fun onDestroy2(owner: LifecycleOwner) {
        binding = null
        // Listeners are removed before cancel because AnimatorSet.cancel notifies listeners
        // through onAnimationCancel and onAnimationEnd, which would otherwise run during teardown.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        super.onDestroy2(owner)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val rootView = inflater.inflate(R.layout.frag_indicatior_one_layout, container, false)
        // Every required child is looked up in turn; the first missing one aborts with its id.
        var id = R.id.btnNext
        run missingId@{
            val btnNext = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@missingId
            id = R.id.clEdu
            val clEdu = ViewBindings.findChildViewById<ConstraintLayout>(rootView, id) ?: return@missingId
            id = R.id.clRect
            val clRect = ViewBindings.findChildViewById<ConstraintLayout>(rootView, id) ?: return@missingId
            id = R.id.clWork
            val clWork = ViewBindings.findChildViewById<ConstraintLayout>(rootView, id) ?: return@missingId
            // The inflated root itself is cast, so a layout whose root is not a ConstraintLayout
            // throws ClassCastException rather than the missing-view exception.
            val root = rootView as ConstraintLayout
            id = R.id.flNext
            val flNext = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@missingId
            id = R.id.ivEducationImg
            val ivEducationImg = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@missingId
            id = R.id.ivIndicationBg
            val ivIndicationBg = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@missingId
            id = R.id.ivRectImg
            // This lookup and the others whose result is discarded still abort inflation if the
            // view is absent, although the binding does not keep them.
            ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@missingId
            id = R.id.ivWorkImg
            val ivWorkImg = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@missingId
            id = R.id.llEdu
            val llEdu = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@missingId
            id = R.id.llGuideInfoArea
            val llGuideInfoArea = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@missingId
            id = R.id.llRect
            val llRect = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@missingId
            id = R.id.llWork
            val llWork = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@missingId
            id = R.id.tvIndicatorInfo
            val tvIndicatorInfo = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@missingId
            id = R.id.viewAnchor
            ViewBindings.findChildViewById<View>(rootView, id) ?: return@missingId
            id = R.id.viewEduHolder
            ViewBindings.findChildViewById<View>(rootView, id) ?: return@missingId
            id = R.id.viewEduHolder2
            val viewEduHolder2 = ViewBindings.findChildViewById<View>(rootView, id) ?: return@missingId
            id = R.id.viewRectHolder
            val viewRectHolder = ViewBindings.findChildViewById<View>(rootView, id) ?: return@missingId
            id = R.id.viewRectHolder2
            ViewBindings.findChildViewById<View>(rootView, id) ?: return@missingId
            id = R.id.viewWorkHolder
            ViewBindings.findChildViewById<View>(rootView, id) ?: return@missingId
            id = R.id.viewWorkHolder2
            ViewBindings.findChildViewById<View>(rootView, id) ?: return@missingId
            // root fills both the root slot and the sixth parameter. Returning here leaves
            // createBinding, so the code after the run block is reached only through a failed
            // lookup.
            return AssistantMessageBinding(
                root, btnNext, clEdu, clRect, clWork, root, flNext, ivEducationImg, ivIndicationBg,
                ivWorkImg, llEdu, llGuideInfoArea, llRect, llWork, tvIndicatorInfo, viewEduHolder2,
                viewRectHolder
            ).apply {
                // Stored so onCreate2 can reach the views; onDestroy2 clears it
                // again.
                binding = this
            }
        }
        // id is reassigned just before each lookup, so it now holds the view that returned null;
        // for example, it is R.id.clRect if clEdu was found but clRect was not.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        binding?.apply {
            // The image matrix and height only hold real values after layout. The animation
            // therefore runs at once if a layout has completed and none is pending, and otherwise
            // on the next layout pass.
            if (ivIndicationBg.isLaidOut && !ivIndicationBg.isLayoutRequested) {
                playIndicatorAnimation(this, true)
            } else {
                ivIndicationBg.doOnNextLayout { playIndicatorAnimation(this, true) }
            }
        }

        val highlightStr = StringResolver.getString(R.string.str_best_answer_info)
        val fullStr = StringResolver.getString(R.string.str_guide_bottom_info, highlightStr)
        // The highlighted phrase is formatted into the full caption, and indexOf finds its first
        // occurrence; for example, a 4-character phrase found at index 9 is coloured from 9 to 13.
        val startIndex = fullStr.indexOf(highlightStr)
        val endIndex = startIndex + highlightStr.length
        val color = Color.parseColor("#00A681")

        binding?.tvIndicatorInfo?.text = fullStr.setSpan(ForegroundColorSpan(color), startIndex, endIndex)

        // The page does not advance itself; a click only calls postNextEvent on the
        // activity-scoped view model.
        binding?.btnNext?.setDebouncedClickListener {
            guideViewModel.postNextEvent()
        }
    }

    /**
     * Reads the translation that the image view's matrix applies to its drawable and derives a
     * start Y from it. It then posts the setup to llGuideInfoArea so it runs after the current
     * message. isAnimationStarted is passed through unchanged.
     */
    fun playIndicatorAnimation(cn: AssistantMessageBinding, isAnimationStarted: Boolean) {
        val matrix = cn.ivIndicationBg.imageMatrix
        // A Matrix holds 9 values. MTRANS_X and MTRANS_Y are the translation, meaning where the
        // drawable's top-left corner sits inside the view after scaling.
        val values = FloatArray(9)
        matrix.getValues(values)

        val targetY = values[Matrix.MTRANS_Y]
        val targetX = values[Matrix.MTRANS_X]

        LogHelper.e("IndicatorOneView", "offsetY:${targetY} , offsetX:${targetX}")
        // Example: a view 600 px tall, with targetY 100 and 22.dp resolving to 66 px, gives startY
        // 600 - 100 - 66 = 434.
        val startY = cn.ivIndicationBg.height - targetY - 22.dp

        // The runnable receives the binding and this fragment, together with the start and target
        // offsets.
        cn.llGuideInfoArea.post(IndicatorLayoutRunnable(cn, startY, targetY, targetX, isAnimationStarted, this))
    }
}
