package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate

/**
 * Text delegate for a Lottie button: once [setText] is given a value, every text layer of the
 * animation shows it; before that the animation keeps its own text.
 */
class LottieTextDelegate(animationView: LottieAnimationView) : TextDelegate(animationView) {

    private var text: String? = null

    fun setText(text: String?) {
        this.text = text
        invalidateAllText()
    }

    override fun getText(layerName: String?, sourceText: String?): String? = text ?: sourceText
}
