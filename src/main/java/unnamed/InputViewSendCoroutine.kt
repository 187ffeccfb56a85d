package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.widget.CommInputView

internal class InputViewSendCoroutine(
    private val view: CommInputView,
    private val files: List<HomeFileBean>,
) {

    /** Uploads the picked files with the input view's helper; each one is redrawn by the click handler when done. */
    suspend fun run() {
        // The click handler is built around the same input view.
        view.asrHelper.runBatch(files, CommInputClickHandler(view, 4))
    }
}
