package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView

// Moved out of CallbackAdapter: the insets kinds that no file constructs (their hosts set their own
// listeners) and that name members no file holds; kept here unchanged, out of the build.
object CallbackAdapterUnwired {

    class Callback(val kind: Int, val owner: Any) : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
            when (kind) {
            3 -> {
                (
                    owner as
                        TranslateShortcut
                    ).languagePopup?.dismiss()
            }
            7 -> {
                val s = owner as SlidesDocFragment
                val bottom =
                    compat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                val keyPad = compat.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val imeVisible = compat.isVisible(WindowInsetsCompat.Type.ime())
                val docInput = s.viewBinding.frame as SlidesDocInputView
                (docInput.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // coerceAtLeast(0) keeps the margin from going negative when the bar inset
                    // exceeds the IME inset.
                    bottomMargin = if (imeVisible) (keyPad - bottom).coerceAtLeast(0) else 0
                    docInput.layoutParams = this
                }
            }
            8 -> {
                val ri = owner as OutlineFragment
                val imeVisible = compat.isVisible(WindowInsetsCompat.Type.ime())
                val keyPad = if (imeVisible) {
                    compat.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                        compat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                } else {
                    0
                }.coerceAtLeast(0)

                // Updates happen only on a change, so repeated inset dispatches do not cause extra
                // relayouts.
                if (ri.keyboardVisible != imeVisible || ri.bottomMarginPx != keyPad) {
                    ri.keyboardVisible = imeVisible
                    ri.bottomMarginPx = keyPad
                    ri.updateBottomMargin()
                }
            }
            }
            return compat
        }
    }
}
