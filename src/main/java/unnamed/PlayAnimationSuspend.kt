package unnamed

import com.airbnb.lottie.LottieComposition
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog

suspend fun SubSuccessDialog.playAnimationSuspend(composition: LottieComposition) {
    // Without a binding both calls are skipped and nothing plays.
    binding?.tvView?.setComposition(composition)
    binding?.tvView?.playAnimation()
}
