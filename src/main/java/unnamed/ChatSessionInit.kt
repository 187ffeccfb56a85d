/*
 * Sets up the agent chat list when invoked. It shows the top loading view and waits for
 * ConversationStateLoader to finish on the background dispatcher. Then, only if the view model
 * holder has chat contents, it wires the adapter, scroll listener, event collection, layout
 * manager and decoration onto the recycler view. The loading view is hidden only inside that
 * branch, just before the adapter is attached and the list is scrolled to position 0.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.agent.AgentLinearLayoutManager

internal class ChatSessionInit(
    private val fragment: AgentSessionFragment2
) {
    
    suspend operator fun invoke() {
        (fragment.requireBinding().topLoading as LinearLayoutCompat).visibility = View.VISIBLE
        // withContext suspends here, so everything below runs only after the state loader has
        // finished.
        CoroutineLauncher.withContext(AppDispatchers.background, ConversationStateLoader(fragment))
        fragment.agentViewModel?.holder?.chatContents?.let { contents ->
            if (fragment.sessionHistory == null) {
                // The adapter is built only when the fragment has none, so an existing one is
                // reused along with its contents.
                fragment.sessionHistory = ChatItemAdapter(contents)
            }
            (fragment.requireBinding().recyclerView as RecyclerView).addOnScrollListener(
                AgentScrollListener(fragment)
            )
            fragment.updateWelcomeVisibility()
            // Events are collected in the fragment's lifecycle scope, so collection is cancelled
            // when that lifecycle is destroyed.
            fragment.sessionHistory?.eventFlow?.let { eventFlow ->
                CoroutineLauncher.launch(
                    fragment.fragment.lifecycleScope,
                    block = CollectFlowSuspendLambda2(eventFlow, fragment)
                )
            }
            val context = fragment.fragment.requireContext()
            fragment.layoutManager = AgentLinearLayoutManager(context).apply {
                stackFromEnd = true
                // With reverseLayout, position 0 is laid out at the bottom edge, so the final
                // scroll to 0 shows that end of the list.
                reverseLayout = true
                // The listener gets whether the list is at the bottom, and the jump-to-bottom
                // control is shown when it is not.
                bottomVisibilityListener = { atBottom -> fragment.showToBottom(!atBottom) }
            }
            (fragment.requireBinding().recyclerView as RecyclerView).layoutManager = fragment.layoutManager
            (fragment.requireBinding().recyclerView as RecyclerView).itemAnimator = null
            val itemDecorationCount = (fragment.requireBinding().recyclerView as RecyclerView).itemDecorationCount
            var i = 0
            while (i < itemDecorationCount) {
                (fragment.requireBinding().recyclerView as RecyclerView).removeItemDecorationAt(i)
                i++
            }
            (fragment.requireBinding().recyclerView as RecyclerView).addItemDecoration(
                ListDividerDecoration(
                    builder = ThemedDrawableBuilder(fragment.fragment.requireContext()).apply {
                        setBackgroundColor(R.color.transparent)
                        cornerRadius = CoroutineLauncher.dpToPx(24)
                    }
                )
            )
            (fragment.requireBinding().topLoading as LinearLayoutCompat).visibility = View.GONE
            (fragment.requireBinding().recyclerView as RecyclerView).adapter = fragment.sessionHistory
            fragment.layoutManager?.scrollToPositionWithOffset(0, 0)
        }
    }
}
