/*
 * Launches one coroutine in the receiver scope for each child view of the home chat recycler,
 * passing the child's index to updateChatContentError.
 */
package unnamed

import com.solrodor.kmzs.business.home.widget.HomeChatRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun CoroutineScope.handleChildren(fragment: HomeFragment) {
    val chatRecycler = fragment.viewBinding.chatRecycler as HomeChatRecyclerView
    // The count covers the attached child views only, and it is read once before any coroutine
    // starts.
    val childCount = chatRecycler.childCount
    repeat(childCount) { i ->
        launch {
            fragment.updateChatContentError(i)
        }
    }
}
