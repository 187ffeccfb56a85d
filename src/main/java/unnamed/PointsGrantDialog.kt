/*
 * Shows a full-screen dialog granting a fixed 1000 points, with coin and burst Lottie animations.
 * Each onStart logs the grant events, applies the title font and the amount, and wires listeners.
 * When the burst animation ends, the burst is hidden and the panel fade-in set starts; the coins
 * view becomes visible when its own animation ends. dismiss removes those listeners and cancels
 * the set if it is still running.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieComposition

class PointsGrantDialog(
    context: BaseViewBindingActivity,
    private val lottieComposition: LottieComposition
) : BaseDialog2(context) {
    val binding by bind<IntegralGiftBinding>()
    /**
     * Built in onStart and started only from the burst's end listener; it is kept here so dismiss
     * can cancel it.
     */
    var animatorSet: AnimatorSet? = null
    override fun dismiss() {
        super.dismiss()
        // Listeners are cleared here because onStart adds new ones on each start.
        binding.lottieCoins.removeAllAnimatorListeners()
        binding.lottieBurst.removeAllAnimatorListeners()
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }
    }

    private val pointAmount = 1000L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.let { win ->
            val layoutParams = win.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            win.attributes = layoutParams
        }
    }

    override fun onStart() {
        super.onStart()
        // The same grant and success events go to both trackers, with the amount as a string, for
        // example "1000".
        Analytics.trackEventWithDefaults("points_grant_newuser", mapOf("point_number" to pointAmount.toString()))
        Analytics.trackXEvent("x_points_grant_newuser")
        Analytics.trackEventWithDefaults("points_grant_newuser_success", mapOf("point_number" to pointAmount.toString()))
        Analytics.trackXEvent("x_points_grant_newuser_success")

        // Loaded from the app assets on every start; if the file is missing, createFromAsset
        // throws.
        val typeface =
            Typeface.createFromAsset(context.assets, "ttf/wdch_font.ttf")

        (binding.titleText as android.widget.TextView).typeface = typeface

        binding.pointsText.text = pointAmount.toString()
        //加载动画
        binding.lottieCoins.setComposition(lottieComposition)
        // What the burst starts: the points panel fades in while its content slides up from 40dp
        // below its place.
        animatorSet = AnimatorSet().apply {
            play(ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 300L
                addUpdateListener(AlphaTranslateAnimatorListener(this@PointsGrantDialog, dpToPx(40f)))
            })
        }
        binding.lottieBurst.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.lottieBurst.visibility = View.GONE
                animatorSet?.start()
            }
        })
        binding.lottieCoins.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself, so it runs only once.
                animation.removeListener(this)
                binding.lottieCoins.visibility = View.VISIBLE
            }
        })
        // The claim button only closes the dialog, which also runs the cleanup in dismiss.
        binding.btnLastGetIntegral.setDebouncedClickListener {
            dismiss()
        }
    }
}
