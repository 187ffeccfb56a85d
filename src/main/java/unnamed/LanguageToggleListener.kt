/*
 * Click handler for the translate shortcut whose behaviour is fixed by kind. Kind 0 clears the
 * home fragment's shortcut, restores the default input hint and resets shortcut mode to 0, kind 1
 * opens the source-language popup, and any other kind opens the target-language popup.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.solrodor.kmzs.R

class LanguageToggleListener(
    private val owner: TranslateShortcut,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                owner.homeFragment.currentShortcut = null
                (owner.homeFragment.viewBinding.inputHelper as AppCompatEditText).setHint(R.string.string_ask_me_questions)
                owner.homeFragment.setShortcutMode(0)
            }

            1 -> {
                val binding = owner.binding3
                // This throws if binding3 is null when clicked.
                TranslateShortcut.showLanguagePopup(owner, false, binding!!.llSourceLang as LinearLayout)
            }

            else -> {
                val binding = owner.binding3
                TranslateShortcut.showLanguagePopup(owner, true, binding!!.llTargetLang as LinearLayout)
            }
        }
    }
}
