/*
 * Resets the history dialog's search. It hides the cancel button and the keyboard, empties and
 * unfocuses the input, then reloads the history.
 */
package unnamed

import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity

class ClearInputLambda(
    private val page: ChatHistoryDialog
) {
    private val NO_VALUE = ""
    operator fun invoke() {
        page.binding.tvCancel.setVisibility(View.GONE)
        // The cast throws if the dialog is not attached to a FragmentActivity.
        var context = page.activity as FragmentActivity
        var window = context.getWindow()
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
        page.binding.searchInput.setText(NO_VALUE)
        page.binding.searchInput.clearFocus()
        page.launchHistoryLoad()
    }
}
