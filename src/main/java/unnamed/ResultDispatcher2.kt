/*
 * Routes a loaded Lottie composition by kind: 0 shows a PointsGrantDialog for the presenter's
 * activity, 1 stores it on a PaySuccessDialog, and any other value stores it on a
 * SubSuccessDialog. The target must match the kind or the cast throws, and for kind 0 the
 * composition must also be non-null.
 */
package unnamed

import com.solrodor.kmzs.business.product.point.PaySuccessDialog
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

class ResultDispatcher2(private val kind: Int, private val target: Any) : LottieListener<LottieComposition> {

    override fun onResult(value: LottieComposition?) {
        when (kind) {
            0 -> {
                target as ClawAskPresenter
                val composition = value as LottieComposition
                PointsGrantDialog(target.activity, composition).show()
            }
            1 -> {
                target as PaySuccessDialog
                target.chargeHelper = value as LottieComposition?
            }
            else -> {
                target as SubSuccessDialog
                target.payCallback = value as LottieComposition?
            }
        }
    }
}
