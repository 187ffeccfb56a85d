package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filter of the phone-login fields: kind 0 (phone number) keeps digits and the spaces the
 * number is grouped with, kind 1 (SMS code) keeps digits only.
 */
class InputFilterImpl(private val kind: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c.isDigit() || (kind == 0 && c == ' ')) kept.append(c)
        }
        // null keeps the input as typed.
        return if (kept.length == end - start) null else kept
    }
}
