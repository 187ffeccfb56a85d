/*
 * Dispatches on kind. Kind 0 forwards every focus change, with its field array, to DateSelector.y.
 * Any other kind runs the CommInputView's onWillShowIme callback, if one is set, only on gaining
 * focus.
 */
package unnamed

import android.view.View
import android.widget.EditText

import com.solrodor.kmzs.widget.CommInputView

internal class FocusChangeListener(private val kind: Int, private val target: Any) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // kind 0：target 为 DateSelector 的输入框数组；其他：target 为 CommInputView
        when (kind) {
            @Suppress("UNCHECKED_CAST")
            0 -> DateSelector.y(target as Array<EditText>, view, hasFocus)
            else -> {
                // A mismatched target throws ClassCastException here.
                val inputView = target as CommInputView
                if (hasFocus) {
                    inputView.onWillShowIme?.invoke()
                }
            }
        }
    }

}
