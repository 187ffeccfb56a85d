/*
 * Handles both steps of deleting from a popup menu. One instance closes the popup and shows a
 * confirm dialog, and the other launches the deletion coroutine in the host fragment's lifecycle
 * scope.
 */
package unnamed

import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R

/**
 * Kind 0 runs the deletion once the confirm dialog is accepted;
 * kind 1 closes the popup menu and asks for confirmation.
 */
class DeleteConfirmLambda private constructor(
    private val kind: Int,
    private val fragment: HomePreFragment,
    private val onConfirm: HistoryUiRound,
    private val onCancel: HistoryUiSession
) : (Any?) -> Unit {

    /**
     * The order of the last two parameters picks the kind: onConfirm before onCancel gives kind 0.
     */
    constructor(fragment: HomePreFragment, onConfirm: HistoryUiRound, onCancel: HistoryUiSession) :
        this(0, fragment, onConfirm, onCancel)

    /**
     * onCancel before onConfirm gives kind 1. Both constructors store the same fields.
     */
    constructor(fragment: HomePreFragment, onCancel: HistoryUiSession, onConfirm: HistoryUiRound) :
        this(1, fragment, onConfirm, onCancel)

    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                CoroutineLauncher.launch(
                    fragment.hostFragment().lifecycleScope,
                    null,
                    null,
                    SyncStateCoroutine(onConfirm, onCancel, fragment, null),
                    3
                )
            }
            else -> {
                // For kind 1 the argument must be the PopupWindow, and it is dismissed before the
                // dialog opens.
                val window = p1 as PopupWindow
                window.dismiss()
                val context = fragment.hostFragment().requireContext()
                // The dialog receives a kind-0 instance built from the same three values, so
                // accepting the dialog runs the deletion.
                val dialog = ConfirmDialog(context, DeleteConfirmLambda(fragment, onConfirm, onCancel))
                dialog.setTitleText(ResUtils.getString(R.string.str_delete_confirm_title))
                dialog.setMessageText(ResUtils.getString(R.string.str_delete_confirm_history))
                dialog.show()
            }
        }
    }
}
