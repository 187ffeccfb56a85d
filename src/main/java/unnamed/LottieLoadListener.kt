/*
 * Receives a loaded Lottie composition, stores it in MainActivity2.sharedQuaternaryFlow and sets
 * it on the loading animation view.
 */
package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

class LottieLoadListener(
    private val loadingLottie: LottieAnimationView,
    private val mode: Int,
) : LottieListener<LottieComposition> {

    override fun onResult(result: LottieComposition?) {
        val comp = result
        when (mode) {
            0 -> {
                // The shared field is written before comp!!, so a null result is stored as null
                // and then throws NullPointerException.
                MainActivity2.sharedQuaternaryFlow = comp
                loadingLottie.setComposition(comp!!)
            }
            else -> {
                MainActivity2.sharedQuaternaryFlow = comp
                loadingLottie.setComposition(comp!!)
            }
        }
    }
}
