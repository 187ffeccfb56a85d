package unnamed

import com.solrodor.kmzs.widget.CommInputView

internal class InputViewSendCoroutine(
    private val view: CommInputView,
    private val texts: List<String>,
) {

    /** Hands the texts to the input view's helper together with its click handler. */
    suspend fun run() {
        // The click handler is built around the same input view.
        view.asrHelper.runBatch(texts, CommInputClickHandler(view, 4))
    }
}
