/*
 * Handles two kinds of callback. Kind 0 expects a ConfirmEditDialog and loads the page for row,
 * column and text. Any other kind dismisses the PopupWindow and shows the host's delete
 * confirmation.
 */
import android.widget.PopupWindow

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

internal class SelectionCallback(
    private val host: HistoryFragment,
    private val text: String,
    private val row: Int,
    private val column: Int,
    private val kind: Int,
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            (p1 as ConfirmEditDialog)
            // Tied to the host's lifecycle owner, so the coroutine is cancelled when that owner is
            // destroyed.
            host.lifecycleOwner().lifecycleScope.launch(
                block = LoadPageLambda(row, column, host, text, null),
            )
            Unit
        }

        else -> {
            val popup = p1 as PopupWindow
            popup.dismiss()
            HistoryFragment.showDeleteConfirm(host, text, row, column)
            Unit
        }
    }
}
