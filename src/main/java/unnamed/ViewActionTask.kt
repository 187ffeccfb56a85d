/*
 * Runs one deferred UI step picked by the integer kind, casting target to the type that branch
 * expects. Kind and target are fixed at construction, and run reads nothing else from the task.
 * The branches reset scroll positions, show the soft keyboard, dismiss or configure dialogs,
 * toggle visibility and build staged entrance animations. A target of the wrong type for its kind
 * throws ClassCastException at the cast. Any kind without its own branch falls to the else branch.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.Window
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.business.carryvideo.product.ReferenceVideoPreviewActivity
import com.solrodor.kmzs.business.home.dialog.HomeRecommendDialog
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.solrodor.kmzs.widget.RenderView
import com.solrodor.kmzs.widget.VoiceWaveView

/**
 * Posted view action; [kind] selects what is done with [target].
 */
class ViewActionTask(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {
    override fun run() {
        val temp = target
        // Stays null unless kind 10's service lookup returns an InputMethodManager, so
        // showSoftInput is skipped otherwise.
        var imm: InputMethodManager? = null
        when (kind) {
            // Posted once the AI PPT result page opened its export sheet: the app-rating prompt.
            2 -> {
                val resultFragment = (temp as AiPptResultFragment)
                // activity is null once the fragment is detached, and then no dialog is shown.
                resultFragment.activity?.let {
                    ClawPptHelper.showGoodReviewDialog(it)
                }
            }
            // Kinds 25 and 14 run identical steps: the horizontal content returns to x 0 and the
            // panel to y 0.
            25 -> {
                val slideBinding = temp as SlideLayoutBinding
                (slideBinding.content as HorizontalScrollView).scrollTo(0, 0)
                (slideBinding.panel as NestedScrollView).scrollTo(0, 0)
            }
            14 -> {
                val br = temp as SlideLayoutBinding
                (br.content as HorizontalScrollView).scrollTo(0, 0)
                (br.panel as NestedScrollView).scrollTo(0, 0)
            }

            18 -> {
                val genVideoFragment = (temp as GenVideoFragment2)
                // chatScrollHelper may be null, in which case no items are checked.
                genVideoFragment.chatScrollHelper?.checkVisibleItems(genVideoFragment.binding.chatList)
            }

            6 -> {
                (temp as CarryVideoRecordListPresenter).loadMoreIfNeeded()
            }

            19 -> {
                val selectDialog = temp as SelectVideoModelDialog
                System.currentTimeMillis()
                // Shows the loading layout and hides the network error box, so only one of the two
                // is visible.
                selectDialog.binding.run {
                    (loadingLayout as LinearLayout).visibility = View.VISIBLE
                    (networkErrorBox as LinearLayoutCompat).visibility = View.GONE
                }
            }

            17 -> {
                val n = temp as TipDialog
                n.dismiss()
            }

            10 -> {
                val editText = temp as AppCompatEditText
                // Focus is requested first so the keyboard request targets the view that now holds
                // focus.
                editText.requestFocus()
                val systemService = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                // The is check guards the cast; a missing or differently typed service leaves imm
                // null.
                if (systemService is InputMethodManager) {
                    imm = systemService
                }
                imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }

            0 -> {
                val n = temp as AiPptChatFragment
                val layoutManager2 = (n.viewBinding.chatList as RecyclerView).layoutManager
                val statusLayout = n.stickyLayoutManager
                // Identity, not equals, decides this: layout is requested only while the list uses
                // the fragment's sticky layout manager.
                if (layoutManager2 === statusLayout) {
                    statusLayout.requestLayout()
                }
            }
            7 -> {
                val n = temp as Window
                // Resource id 0 means no custom window animation style is applied.
                n.setWindowAnimations(0)
            }

            3 -> {
                val cameraViews = temp as CameraLayoutViews
                // Alpha 0 hides the button while it keeps its layout space, unlike GONE.
                cameraViews.magicButton.alpha = 0f
            }

            4 -> {
                val n = temp as ReferenceVideoPreviewActivity
                n.binding.ivCover.visibility = View.GONE
            }

            24 -> {
                val view2 = temp as MermaidCardView
                view2.updateContainerHeight()
                view2.updateBottomMask()
            }

            21 -> {
                val indicatorFragment = temp as IndicatorTwoFragment
                var activityIndicatorBinding = indicatorFragment.indicatorBinding
                // Nothing is animated when the fragment's binding is null.
                if (activityIndicatorBinding != null) {
                    // Top row (AI image, web search): the two cards slide in from opposite sides
                    val loadingView = activityIndicatorBinding.llChildAiImg
                    // Both top cards start offset by the AI image card's width. If llChildAiImg is
                    // 300 px wide, it starts at -300 and llChildNetSearch at +300, and both end at
                    // 0.
                    val height2 = -loadingView.width.toFloat()
                    val progressIndicator = ObjectAnimator.ofFloat(loadingView, "translationX", height2, 0f)
                    // Tension 0.7 is below the default of 2, so each card passes its resting place
                    // only slightly before settling.
                    progressIndicator.interpolator = OvershootInterpolator(0.7f)
                    val contentView = ObjectAnimator.ofFloat(loadingView, "alpha", 0.3f, 1f)
                    val cardView = activityIndicatorBinding.llChildNetSearch
                    val cardBackgroundColor = ObjectAnimator.ofFloat(cardView, "translationX", -height2, 0f)
                    cardBackgroundColor.interpolator = OvershootInterpolator(0.7f)
                    val backgroundTint = ObjectAnimator.ofFloat(cardView, "alpha", 0.3f, 1f)
                    val topSet = AnimatorSet().apply {
                        playTogether(progressIndicator, contentView, cardBackgroundColor, backgroundTint)
                        setDuration(800L)
                    }
                    // Second row (solve problem, translate), delayed
                    val bottomView = activityIndicatorBinding.llChildSolveProblem
                    val x2 = -bottomView.width.toFloat()
                    val activityBanner = ObjectAnimator.ofFloat(bottomView, "translationX", x2, 0f)
                    activityBanner.interpolator = OvershootInterpolator(0.7f)
                    val bannerBehavior = ObjectAnimator.ofFloat(bottomView, "alpha", 0.3f, 1f)

                    val expChartView = activityIndicatorBinding.llChildTrans
                    // The translate card mirrors the solve-problem card, using that card's width
                    // rather than its own.
                    val drawerLayout = -x2
                    val trackAnimators = ObjectAnimator.ofFloat(expChartView, "translationX", drawerLayout, 0f)
                    trackAnimators.interpolator = OvershootInterpolator(0.7f)
                    val tabBehavior = ObjectAnimator.ofFloat(expChartView, "alpha", 0.3f, 1f)
                    val secondSet = AnimatorSet().apply {
                        setStartDelay(500L)
                        setDuration(700L)
                        playTogether(activityBanner, bannerBehavior, trackAnimators, tabBehavior)
                    }
                    // The PDF row rises into place
                    val tabLayout = activityIndicatorBinding.llPdf
                    // The PDF row starts one own height below its final position and fades from
                    // 0.3 to 1.
                    val tabRise = ObjectAnimator.ofFloat(tabLayout, "translationY", tabLayout.height.toFloat(), 0f)
                    tabRise.interpolator = OvershootInterpolator(0.7f)
                    val thirdSet = AnimatorSet().apply {
                        playTogether(tabRise, ObjectAnimator.ofFloat(tabLayout, "alpha", 0.3f, 1f))
                        setStartDelay(700L)
                        setDuration(700L)
                    }
                    // Tip text rises last
                    val text = activityIndicatorBinding.tvIndicatorInfo
                    val textHeight = text.height
                    // If dp(20) returns 40 and the text is 30 px tall, the tip starts 70 px below
                    // its place.
                    val desHeight = CoroutineLauncher.dp(20) + textHeight
                    val tipLayout = ObjectAnimator.ofFloat(text, "translationY", desHeight.toFloat(), 0f)
                    tipLayout.interpolator = OvershootInterpolator(0.7f)
                    val failedState = ObjectAnimator.ofFloat(text, "alpha", 0.3f, 1f)
                    val fourthSet = AnimatorSet().apply {
                        playTogether(tipLayout, failedState)
                        setStartDelay(800L)
                        setDuration(500L)
                    }
                    val animatorSet = indicatorFragment.animator
                    // The four sets play together, so the stagger comes only from their delays and
                    // durations: top row 0–800 ms, second row 500–1200 ms, PDF row 700–1400 ms,
                    // tip 800–1300 ms.
                    animatorSet.playTogether(topSet, secondSet, thirdSet, fourthSet)
                    animatorSet.start()
                }
            }

            23 -> (temp as HomeRecommendDialog).updateContent()

            27 -> {
                val asrView = temp as VoiceAsrView
                val runningAnimator = asrView.showAnimator
                // A new show animation starts only when none exists or the last one has finished;
                // a run during playback does nothing.
                if (runningAnimator == null || !runningAnimator.isRunning) {
                    val asrBinding = asrView.binding
                    val waveView: RenderView = asrBinding.viewRecordWave as VoiceWaveView
                    waveView.isActive = true
                    waveView.update()
                    val panel = asrBinding.llAsrBottom as ConstraintLayout
                    val startY = panel.height.toFloat()
                    // The panel is first pushed down by its own height, and the animator below
                    // runs from that height to 0 over 200 ms.
                    panel.translationY = startY
                    // The background reaches full opacity in 50 ms, well before the 200 ms panel
                    // slide ends.
                    asrBinding.viewBg.animate().setDuration(50L).alpha(1.0f).start()
                    val animator = ValueAnimator.ofFloat(startY, 0f)
                    animator.duration = 200L
                    // Each animated value goes to VoiceAsrUpdateListener, and animation events go
                    // to VoiceAsrAnimatorListener.
                    animator.addUpdateListener(VoiceAsrUpdateListener(asrView, 1))
                    animator.addListener(VoiceAsrAnimatorListener(asrView, 0))
                    // Stored before start so the isRunning check above sees it on the next run.
                    asrView.showAnimator = animator
                    animator.start()
                }
            }

            22 -> {

                temp as ChatHomeViewModel
                // Atomically switches initialized from true to false; if it is already false,
                // nothing changes.
                temp.initialized.compareAndSet(true, false)
            }

            9 -> {
                val viewHolder = (temp as ClawMediaPageHolder)
                viewHolder.updateSurfaceAlpha()
            }
            26 -> {
                val t = temp as TextSelectionPopup
                // Every stored pager drops the same scrollListener, so the popup gets no
                // page-change callbacks from them afterwards.
                for (g in t.viewPagerParents) {
                    g.unregisterOnPageChangeCallback(t.scrollListener)
                }
            }

            else -> {
                // Kinds 1, 5, 8, 11, 12, 13, 15, 16, 20 and any value outside those handled above
                // land here and must carry a PointInsufficientDialog.
                val e = temp as PointInsufficientDialog
                val hostDialog = e.dialog
                // as? gives null when the dialog is missing or not a BottomSheetDialog, and
                // configureSheet then receives null.
                e.configureSheet(hostDialog as? BottomSheetDialog)
            }
        }
    }
}
