/*
 * Loads a Lottie composition into the success dialog's animation view and starts it; a missing
 * binding or view, or one that is not a LottieAnimationView, does nothing.
 */
package unnamed

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog

suspend fun SubSuccessDialog.playAnimationSuspend(composition: LottieComposition) {
    // The composition is set before playback so the animation plays the new one.
    binding?.tvView?.setComposition(composition)
    binding?.tvView?.playAnimation()
}

// The binding declares the animation as a View; only a LottieAnimationView plays.
private fun View.setComposition(composition: LottieComposition) {
    (this as? LottieAnimationView)?.setComposition(composition)
}

private fun View.playAnimation() {
    (this as? LottieAnimationView)?.playAnimation()
}
