package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * After the home input panel slid away: when no navigation entry could be popped ([popped]
 * false), the chat page's own activity is closed instead, so leaving always ends the page.
 */
class NavigateBackResultLambda(private val fragment: HomeFragment2, private val popped: Boolean) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!popped) fragment.finishChat()
    }
}
