package unnamed

import android.os.Handler
import androidx.core.splashscreen.SplashScreenViewProvider

/**
 * Removes the splash screen view once its fade has ended. It is both handed to the fade's end
 * listener and posted as a fallback, so only the first run removes the view and drops the other.
 */
class DismissRunnable(private val handler: Handler, private val provider: SplashScreenViewProvider) : Runnable {
    private var done = false

    override fun run() {
        if (done) return
        done = true
        handler.removeCallbacks(this)
        provider.remove()
    }
}
