package unnamed

import com.solrodor.kmzs.business.product.point.PaySuccessDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repeats the charge step on the main thread until the success animation is playing.
 */
class PaySuccessLottieLoop(private val dialog: PaySuccessDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null binding or view counts as not animating. If chargeHelper is null, the loop
        // repeats without suspending.
        while (true) {
            val animationView = dialog.binding?.animationView
            if (
                animationView?.isAnimating == true
            ) {
                break
            }

            dialog.chargeHelper?.let {
                withContext(Dispatchers.Main) {
                    PaySuccessAnimationLambda(dialog, it).animate()
                }
            }
        }
    }
}
