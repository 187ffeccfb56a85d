/*
 * Shows an indicator page: it inflates its layout into a ClawChatItemBinding, fills the info text,
 * wires the next button and posts an intro task once per view. onCreate2 and onResume only act
 * once createBinding has stored indicatorBinding. onDestroy2 clears the binding, re-arms the
 * once-per-view flag and cancels the single AnimatorSet. GuideViewModel comes from the activity's
 * ViewModel store, so it is shared with anything else in that activity that requests it the same
 * way.
 */
package unnamed

import android.animation.AnimatorSet
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.spannable.addSpan

class IndicatorTwoFragment : BaseFragmentBinder() {
    var indicatorBinding: ClawChatItemBinding? = null
    var animationStarted: Boolean = false
    val guideViewModel: GuideViewModel by ViewModelLazy(
        GuideViewModel::class,
        { fragment.requireActivity().viewModelStore },
        { fragment.requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * There is one AnimatorSet per fragment instance, reused across view recreations. onDestroy2
     * cancels it and drops its listeners.
     */
    val animator: AnimatorSet = AnimatorSet()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ClawChatItemBinding {
        val view = inflater.inflate(R.layout.frag_indicatior_two_layout, container, false)
        // missingId always names the view being looked up at that moment, so when a lookup fails,
        // the throw below reports that exact ID; each new lookup must set it first.
        var missingId = R.id.btnNext
        val btnNext = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
        if (btnNext != null) {
            // The root is cast without a check; a layout whose root is not a ConstraintLayout
            // throws ClassCastException here.
            val root = view as ConstraintLayout
            missingId = R.id.flNext
            val flNext = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
            if (flNext != null) {
                missingId = R.id.llChildAiImg
                val llChildAiImg = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                if (llChildAiImg != null) {
                    missingId = R.id.llChildNetSearch
                    val llChildNetSearch = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                    if (llChildNetSearch != null) {
                        missingId = R.id.llChildSolveProblem
                        val llChildSolveProblem = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                        if (llChildSolveProblem != null) {
                            missingId = R.id.llChildTrans
                            val llChildTrans = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                            if (llChildTrans != null) {
                                missingId = R.id.llMiddle
                                val llMiddle = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                                if (llMiddle != null) {
                                    missingId = R.id.llPdf
                                    val llPdf = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                                    if (llPdf != null) {
                                        missingId = R.id.llTop
                                        val llTop = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                                        if (llTop != null) {
                                            missingId = R.id.tvIndicatorInfo
                                            val tvIndicatorInfo =
                                                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                            if (tvIndicatorInfo != null) {
                                                missingId = R.id.viewAnchor
                                                val viewAnchor = ViewBindings.findChildViewById<View>(view, missingId)
                                                if (viewAnchor != null) {
                                                    // The root is passed twice, so two slots of the
                                                    // binding hold the same ConstraintLayout.
                                                    val binding = ClawChatItemBinding(
                                                        root, btnNext, root, flNext, llChildAiImg,
                                                        llChildNetSearch, llChildSolveProblem, llChildTrans,
                                                        llMiddle, llPdf, llTop, tvIndicatorInfo, viewAnchor
                                                    )
                                                    indicatorBinding = binding
                                                    return binding
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        // Resetting animationStarted lets a recreated view post the intro task again in onResume.
        indicatorBinding = null
        animationStarted = false
        // Listeners are removed before cancel, so the cancel does not deliver cancel or end
        // callbacks to them.
        animator.removeAllListeners()
        animator.cancel()
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // These are null-safe because the binding is cleared in onDestroy2.
        val infoView = indicatorBinding?.tvIndicatorInfo
        // The first string gets a fixed colour span and is followed by a line break and the second
        // string, which has no colour.
        infoView?.text = ""
            .addSpan(
                ChatUtils.getString3(R.string.str_best_toolbox_info),
                ForegroundColorSpan(Color.parseColor("#00A681"))
            )
            .addSpan("\n")
            .addSpan(ChatUtils.getString3(R.string.str_any_task_info))
        indicatorBinding?.btnNext?.let {
            ViewClickUtils.setDebouncedClickListener(it, ActionLambda7(22, this))
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Start the intro animation only once per view
        if (!animationStarted) {
            // The flag is set before posting, and also when the binding is null, so a resume
            // without a view does not retry.
            animationStarted = true
            // Posting queues the task on the UI thread instead of running it inside onResume.
            indicatorBinding?.root?.post(ViewActionTask(21, this))
        }
    }
}
