package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Focus handling shared by the input fields of a date selector. */
internal object DateSelector {

    /** Hides the keyboard once focus has left every field in [editTexts]. */
    fun y(editTexts: Array<EditText>, view: View, hasFocus: Boolean) {
        if (editTexts.any { it.hasFocus() }) return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
