package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding

/** ImageLoadListener's branch for the kinds no file constructs (they need members no file holds). */
object ImageLoadListenerUnwired {
    fun onResourceReady(listener: DefaultLifecycleObserver, binding: ViewBinding): Boolean {
                val fragment = listener as VideoDetailFragment2
                // Set before the task is posted, so the flag is already on when it runs.
                fragment.isLoading = true
                ((binding as ItemBinding).playerView as PlayerView).post(VideoDetailTask(fragment, 3))
                return false
    }
}
