/*
 * Runs one of three deferred UI steps for a ClawWorkbenchFragment, chosen by mode. Modes 0 and 1
 * act only while the owner still has a pending request and the keyboard is hidden. Any other mode
 * needs only the owner's binding to be non-null.
 */
package unnamed

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class ViewInsetsRunnable(
    val owner: ClawWorkbenchFragment,
    val binding: ClawWorkbenchBinding,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (owner.awaitingImeHide) {
                    // When the root insets are unavailable, the keyboard is treated as hidden.
                    val imeVisible = ViewCompat.getRootWindowInsets(binding.clRoot)
                        ?.isVisible(WindowInsetsCompat.Type.ime())
                        ?: false
                    if (!imeVisible) {
                        owner.restoreAnchorScroll()
                    }
                }
            }
            1 -> {
                if (owner.pendingFlag.get()) {
                    val imeVisible = ViewCompat.getRootWindowInsets(binding.clRoot)
                        ?.isVisible(WindowInsetsCompat.Type.ime())
                        ?: false
                    if (!imeVisible) {
                        // The flag is cleared before the popup shows, so a later run in mode 1
                        // finds it false and does not open the popup again.
                        owner.pendingFlag.set(false)
                        owner.showModelChipPopup(binding)
                    }
                }
            }
            else -> {
                if (owner.binding != null) {
                    owner.showModelChipPopup(binding)
                }
            }
        }
    }
}
