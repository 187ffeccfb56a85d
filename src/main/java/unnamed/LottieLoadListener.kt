package unnamed

import com.airbnb.lottie.LottieAnimationView

class LottieLoadListener(
    private val loadingLottie: LottieAnimationView,
    private val mode: Int,
) : Ya0 {

    /**
     * Caches the loaded composition for reuse, then applies it. A null result throws at the
     * non-null assertion.
     */
    override fun onResult(result: Any?) {
        val comp = result as Ca0?
        when (mode) {
            0 -> {
                LoadingLottieHolder.composition = comp
                loadingLottie.setComposition(comp!!)
            }
            else -> {
                LoadingLottieHolder.composition = comp
                loadingLottie.setComposition(comp!!)
            }
        }
    }
}
