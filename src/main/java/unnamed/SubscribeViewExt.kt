package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The retain dialog's click binding: debounced like [bindClick], so a double tap pays once. */
fun View.click(listener: (View) -> Unit) = setDebouncedClickListener(listener)

/** Shows the dialog unless the manager has saved its state. */
fun DialogFragment.safelyShow(manager: FragmentManager, tag: String?) =
    CommonUtils.safelyShowDialog(this, manager, tag)

/** A dialog window that covers the whole screen and draws behind the system bars. */
fun Window.setupFullScreen() {
    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    WindowCompat.setDecorFitsSystemWindows(this, false)
}

/** The multi-product page's click binding (debounced, as [bindClick]). */
object ViewClickBinder {
    @JvmStatic
    fun onClick(view: View, listener: (View) -> Unit) = view.setDebouncedClickListener(listener)

    /** The same binding under the name the subscribe dialogs use. */
    @JvmStatic
    fun bind(view: View, listener: (View) -> Unit) = onClick(view, listener)
}
