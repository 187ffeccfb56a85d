/*
 * Click handler whose index picks the action: 3 starts a tracked request tagged "user_account", 0
 * finishes the host activity, and any other index clicks the primary button.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Lambda

class ViewClickAction(
    val binding: ObsGlideDebugFragment,
    val index: Int
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        when (index) {
            3 -> {
                makeRequestWithTracking(binding.hostActivity(), "user_account")
            }
            0 -> {
                binding.hostActivity().finish()
            }
            else -> {
                binding.binding.primaryButton.performClick()
            }
        }
    }
}
