package unnamed

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Insets listener of a home shortcut view. Kind 3 (TranslateShortcut): any insets change (the
 * keyboard opening or closing) closes the open language popup, whose position was fixed when it
 * opened. The insets pass on unchanged.
 */
class ShortcutInsetsListener(private val kind: Int, private val owner: Any) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            3 -> (owner as TranslateShortcut).languagePopup?.dismiss()
        }
        return insets
    }
}
