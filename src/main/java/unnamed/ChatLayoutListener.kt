package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope

/**
 * Waits for the chat area's first valid layout (kind 2, the only kind built): the input
 * container is then pushed down by the area's height and slid back up by ExpandChatTask. The
 * listener removes itself after that one layout.
 */
class ChatLayoutListener(private val kind: Int, private val host: HomeFragment2) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // A layout without height is not a valid one yet.
        if (bottom - top <= 0) return
        v.removeOnLayoutChangeListener(this)
        host.viewBinding.container.translationY = v.height.toFloat()
        CoroutineLauncher.launch(host.fragment.lifecycleScope, null, null, ExpandChatTask(host, v, null), 3)
    }
}
