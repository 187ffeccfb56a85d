package unnamed

import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class ResolutionPickerCallback(
    private val host: HistoryFragment,
    private val key: String,
    private val mode: Int,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        // Kind 0 expects the PopupWindow that was tapped; any other kind expects the new session
        // title typed in the rename dialog.
        when (kind) {
            0 -> {
                val popupWindow = p as PopupWindow
                popupWindow.dismiss()
                val ctx = host.fragment.requireContext()
                // Same key and mode with kind 1, so the dialog's result comes back into the else
                // branch.
                val callback = ResolutionPickerCallback(host, key, mode, 1)
                RenameDialog(ctx, callback).show()
            }
            else -> {
                val res = p as String
                host.fragment.lifecycleScope.launch { KeyedRefreshLambda(key, res, host, mode).execute() }
            }
        }
    }
}
