package unnamed

import com.solrodor.kmzs.business.product.point.PaySuccessDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay

/**
 * Repeats the charge step on the main thread until the success animation is playing.
 */
class PaySuccessLottieLoop(private val dialog: PaySuccessDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null binding or view means the animation cannot start, so the loop ends. A null
        // chargeHelper (the composition still loading) is waited for. Each pass waits a frame so
        // the animation can begin and the coroutine stays cancellable.
        while (true) {
            val animationView = dialog.binding?.animationView
            if (
                animationView?.isAnimating == true
            ) {
                break
            }

            if (animationView == null) {
                break
            }

            dialog.chargeHelper?.let {
                withContext(Dispatchers.Main) {
                    PaySuccessAnimationLambda(dialog, it).animate()
                }
            }
            delay(16)
        }
    }
}
