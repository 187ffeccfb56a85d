/*
 * Turns HomeFragment flow values into view updates, with kind choosing the behaviour. Kind 0 takes
 * a non-null path, may slide the bottom bar into view and points the AI generate button at that
 * path. Any other kind maps a LoadState ordinal to the model-state panel: 1 shows a spinning
 * loader, 2 hides the panel, 3 shows the retry icon, and null or other values change nothing. The
 * owner's viewBinding must be ready whenever a value is emitted.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import java.util.concurrent.TimeUnit

class ViewStateCollector2 : FlowCollector<Any?> {
    val kind: Int
    val owner: HomeFragment

    constructor(owner: HomeFragment, kind: Int) {
        this.kind = kind
        this.owner = owner
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val path = value as String?
                if (path != null) {
                    // This action runs either at once, when the bar is already in place, or at the
                    // end of the slide animation.
                    val onBottomBarShown = BottomBarShownAction.INSTANCE
                    val bean = CheckIntentManager.getInstance().getCheckIntentBean()
                    run showView@{
                        if (bean.mIsOpen) {
                            // A close time of -1 skips the 7-day check. A close three days ago
                            // gives a difference inside 0..7 days and keeps the bar hidden; a
                            // close eight days ago, or a close time later than now, lets it show.
                            if (bean.mCloseTime != -1L) {
                                val closeTime = System.currentTimeMillis()
                                val timeOut = TimeUnit.DAYS.toMillis(7)
                                // closed within the last 7 days: keep the bottom bar hidden
                                if (closeTime - bean.mCloseTime in 0..timeOut) {
                                    return@showView
                                }
                            }
                            val bottomLayout = this.owner.viewBinding.bottomBar
                            // A translationY of 0 means the bar is already in place, so only the
                            // action runs; otherwise alpha is reset and the bar slides up over 300
                            // ms.
                            if (bottomLayout.translationY == 0f) {
                                onBottomBarShown.invoke()
                            } else {
                                bottomLayout.alpha = 1f
                                bottomLayout.animate().translationY(0f).setDuration(300).withEndAction(AnimationEndAction(onBottomBarShown, this.owner, 0)).start()
                            }
                        }
                    }
                    // The button listener is set for every non-null path, even when the bar stays
                    // hidden.
                    ReportUtils.setDebouncedClickListener(this.owner.viewBinding.btnGoAiGen, ClickAction(28, path, this.owner))
                }
            }
            else -> {
                val state = value as LoadState?
                when (state?.ordinal) {
                    2 -> {
                        this.owner.viewBinding.flModelState.visibility = View.GONE
                        this.owner.viewBinding.ivLoading.clearAnimation()
                    }
                    3 -> {
                        this.owner.viewBinding.llSingleModel.visibility = View.GONE
                        this.owner.viewBinding.llMultiModel.visibility = View.GONE
                        this.owner.viewBinding.flModelState.visibility = View.VISIBLE
                        this.owner.viewBinding.ivLoading.visibility = View.GONE
                        this.owner.viewBinding.ivLoading.clearAnimation()
                        this.owner.viewBinding.ivRetryLoad.visibility = View.VISIBLE
                    }
                    1 -> {
                        this.owner.viewBinding.llSingleModel.visibility = View.GONE
                        this.owner.viewBinding.llMultiModel.visibility = View.GONE
                        this.owner.viewBinding.flModelState.visibility = View.VISIBLE
                        this.owner.viewBinding.ivLoading.visibility = View.VISIBLE
                        this.owner.viewBinding.ivRetryLoad.visibility = View.GONE
                        // Starting only when no animation is attached keeps repeated loading
                        // emissions from restarting the spin; each 800 ms turn repeats until state
                        // 2 or 3 clears it.
                        if (this.owner.viewBinding.ivLoading.animation == null) {
                            val rotateAnimation = RotateAnimation(
                                0f, 360f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f
                            ).apply {
                                duration = 800
                                repeatCount = Animation.INFINITE
                                interpolator = LinearInterpolator()
                            }
                            this.owner.viewBinding.ivLoading.startAnimation(rotateAnimation)
                        }
                    }
                }
            }
        }
    }
}
