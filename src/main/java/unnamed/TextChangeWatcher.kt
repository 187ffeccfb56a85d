package unnamed

import android.text.Editable
import android.text.TextWatcher

/** Hands the text to [onChanged] after every change of the field it watches. */
class TextChangeWatcher(val kind: Int, private val onChanged: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onChanged(s?.toString().orEmpty())
    }
}
