/*
 * Forwards every event from the holder's claw loading flow to the chat fragment's onClawLoading,
 * and never returns normally.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ClawLoadingCollectCoroutine(chatFragment: ChatFragment) {
    private val chatFragment = chatFragment
    suspend operator fun invoke(scope: CoroutineScope): Nothing {
        chatFragment.holder.clawLoadingEvents.collect { event ->
            chatFragment.onClawLoading(event)
        }

    }
}
