/*
 * Puts the composition into the dialog's animation view and starts playback; nothing happens if
 * the binding or view is null.
 */
package unnamed

import com.airbnb.lottie.LottieComposition
import com.solrodor.kmzs.business.product.point.PaySuccessDialog

class PaySuccessAnimationLambda(private val dialog: PaySuccessDialog, private val mComposition: LottieComposition) {

    fun animate() {
        dialog.binding?.animationView?.setComposition(mComposition)
        dialog.binding?.animationView?.playAnimation()
    }
}
