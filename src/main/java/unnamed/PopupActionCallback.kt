package unnamed

import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PopupActionCallback private constructor(
    val kind: Int,
    val host: InterAgentFragment,
    val index: Int,
    val action: HomeAgentHistoryBean,
) : (Any) -> Unit {

    /** Dismisses the popup, then asks to confirm the deletion. */
    constructor(
        host: InterAgentFragment,
        index: Int,
        action: HomeAgentHistoryBean,
    ) : this(kind = 1, host = host, index = index, action = action)

    /** Deletes the item once the dialog is confirmed. */
    constructor(
        host: InterAgentFragment,
        action: HomeAgentHistoryBean,
        index: Int,
    ) : this(kind = 0, host = host, index = index, action = action)

    /**
     * kind 0 gets the confirm dialog's answer (ConfirmEditDialog only ever confirms) and any other
     * kind a PopupWindow; a mismatched argument makes the cast throw.
     */
    override fun invoke(o: Any) {
        when (kind) {
            0 -> {
                // Deletion runs in the host lifecycle owner's scope, so it stops when that
                // lifecycle ends.
                host.fragment.lifecycleScope.launch(block = DeleteItemLambda(action, host, index))
            }

            else -> {
                val popup = o as PopupWindow
                popup.dismiss()
                InterAgentFragment.showDeleteConfirm(host, index, action)
            }
        }
    }
}
