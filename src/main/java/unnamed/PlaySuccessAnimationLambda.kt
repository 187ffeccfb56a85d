package unnamed

import com.airbnb.lottie.LottieComposition
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** One step of SubSuccessAnimationLoop: plays the success animation with the loaded composition. */
class PlaySuccessAnimationLambda(
    private val dialog: SubSuccessDialog,
    private val composition: LottieComposition,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.playAnimationSuspend(composition)
    }
}
