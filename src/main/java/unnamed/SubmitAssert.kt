package unnamed

import com.solrodor.kmzs.widget.CommInputView

/**
 * The submit rule of a [CommInputView]: whether the typed text and the picked files may be sent,
 * and what the view shows when a tap on send breaks the rule.
 */
fun interface SubmitAssert {
    fun isValid(inputText: String, files: List<*>): Boolean

    fun handleInvalid(view: CommInputView) {}
}
