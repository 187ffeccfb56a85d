package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

/**
 * Click handler for the chat history dialog.
 *
 * • mode 0 → dismiss the dialog.
 * • any other mode → if the dialog's context is a [FragmentActivity], launch [ClearInputLambda]
 *   in that activity's lifecycle scope.
 */
class DismissOrNavigateClickListener(
    val dialog: ChatHistoryDialog,
    val mode: Int,
) : Function1<View, Unit?> {
    override fun invoke(v: View) {
        when (mode) {
            0 -> dialog.dismiss()
            else -> {
                val ctx = dialog.hostContext
                // Only a FragmentActivity supplies the lifecycle scope, so any other context makes
                // the click do nothing. The launched work is cancelled when that activity is
                // destroyed.
                if (ctx is FragmentActivity) {
                    val lifecycleOwner = ctx as LifecycleOwner
                    CoroutineLauncher.launch(
                        lifecycleOwner.lifecycleScope,
                        null,
                        null,
                        ClearInputLambda(dialog, null),
                        3,
                    )
                }
            }
        }
    }
}
