/*
 * Passes the edited text to onChanged as a plain string, with null becoming empty; mode 0 reports
 * from onTextChanged and any other mode from afterTextChanged, so each edit reports once.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

class CallbackTextWatcher(private val mode: Int, private val onChanged: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (mode == 0) {
            onChanged(s?.toString().orEmpty())
        }
    }

    override fun afterTextChanged(s: Editable?) {
        if (mode != 0) {
            onChanged(s?.toString().orEmpty())
        }
    }
}
