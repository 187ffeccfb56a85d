package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Opening the home page with the chat expanded: ShortcutSlideCoroutine acts on the launch's action
 * type (translate or writing panel, camera, file popup, voice input) and slides the input
 * container, pushed down by the chat area's height beforehand, back up into place.
 */
class ExpandChatTask(
    private val host: HomeFragment2,
    private val target: View,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.animator?.cancel()
        ShortcutSlideCoroutine(host, target).run()
    }
}
