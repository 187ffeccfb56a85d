/*
 * A configuration callback that, when a configuration change arrives, posts a task to the root
 * view of a dialog, but only while that dialog is showing. `kind` selects the dialog class that
 * `target` is cast to: 0 means `HomeRecommendDialog`, 1 means `WatermarkDialog`, and any other
 * value means `FeedbackDialog`. Because of the post, the task runs later from the view's message
 * queue rather than inside this callback.
 */
package unnamed

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.view.View
import com.solrodor.kmzs.business.home.dialog.HomeRecommendDialog

class ConfigurationChangeCallbacks(
    val target: View.OnCreateContextMenuListener,
    val kind: Int,
) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        // `kind` must match the real class of `target`; a mismatched pair throws
        // `ClassCastException` at the cast.
        when (kind) {
            0 -> {
                val dialog = target as HomeRecommendDialog
                // This dialog type reaches its window through `getDialog()`, and its binding may
                // be null, so both are checked before posting.
                val dialogRef = dialog.getDialog()
                if (dialogRef != null && dialogRef.isShowing()) {
                    val binding = dialog.binding
                    val root = binding?.getRoot()
                    root?.post(ViewActionTask(23, dialog))
                }
            }

            1 -> {
                val dialog = target as WatermarkDialog
                if (dialog.isShowing()) {
                    dialog.binding.root.post(ActionRunnable2(6, dialog))
                }
            }

            else -> {
                val dialog = target as FeedbackDialog
                if (dialog.isShowing()) {
                    dialog.binding.root.post(ViewRunnable(dialog, 1))
                }
            }
        }
    }

    /**
     * Low-memory notifications are ignored.
     */
    override fun onLowMemory() {
    }
}
