/*
 * Slides a login page panel up from one panel-height below into place over 200 ms, made fully
 * opaque first. Mode 0 animates the no-SMS panel, and any other mode animates the login panel.
 */
package unnamed

import com.callaren.phonelogin.page.PlNoteLoginActivity

internal class SlideInRunnable(
    private val activity: PlNoteLoginActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                activity.apply {
                    // The height is read when the runnable runs, so it must run after layout. A
                    // panel height of 0 gives no visible slide.
                    noSmsBinding.panel.translationY = noSmsBinding.panel.height.toFloat()
                    noSmsBinding.panel.alpha = 1f
                    noSmsBinding.panel.animate()
                        ?.translationY(0f)
                        ?.setDuration(200)
                        ?.start()
                }
            }

            else -> {
                activity.apply {
                    loginBinding.panel.translationY = loginBinding.panel.height.toFloat()
                    loginBinding.panel.alpha = 1f
                    loginBinding.panel.animate()
                        ?.translationY(0f)
                        ?.setDuration(200)
                        ?.start()
                }
            }
        }
    }
}
