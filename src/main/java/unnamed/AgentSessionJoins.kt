package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.agent.AgentLinearLayoutManager
import com.talmevan.kitcommon.base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/** The agent page's binding, under the names its list setup and its event handler read. */
fun AgentSessionFragment2.requireBinding(): AgentSessionBinding = getBinding()

val AgentSessionFragment2.binding: AgentSessionBinding get() = getBinding()

/** The conversation list of the agent page. */
val AgentSessionBinding.recyclerView: RecyclerView get() = chatList

/** The send (stop while answering) button of the agent page. */
val AgentSessionBinding.sendButton: AppCompatImageView get() = ivInputOperate

/** The prompt input of the agent page. */
val AgentSessionBinding.inputEditText: AppCompatEditText get() = edInput

/** The fragment that hosts the agent page. */
fun AgentSessionFragment2.getHostFragment(): BaseFragment = fragment

/** The helper that measures the list along its orientation (the visible end, with or without padding). */
fun AgentLinearLayoutManager.getOrientationHelper(): OrientationHelper = OrientationHelper.createOrientationHelper(this, orientation)

/** Shows or hides the page's to-bottom button, animating only a change; a running animation is cancelled first. */
fun AgentSessionFragment2.showToBottom(show: Boolean) {
    if ((binding.toBottom.visibility == View.VISIBLE) == show) return
    rotateAnimator?.cancel()
    rotateAnimator = ViewAnimations.animateScale(binding.toBottom, show)
}

/** Loads the page's conversation (the one it was handed, else the agent's latest) and its messages. */
class ConversationStateLoader(private val page: AgentSessionFragment2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        page.agentViewModel?.countChatSessions()
    }
}

/** Routes the actions of the conversation list's rows (resend, retry, down-vote, share) to the page. */
class CollectFlowSuspendLambda2(
    private val flow: SharedFlow<Any?>,
    private val page: AgentSessionFragment2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect(FlowDispatcher(1, page))
    }
}

/** Whether a chat answer is being received; an answer that ends clears it. */
object AssistantManager {
    @Volatile
    var sessionChatting = false

    fun checkSessionChatStatusFalse() {
        sessionChatting = false
    }
}

/** The chat status the PPT chat's answers clear, the same as [AssistantManager]'s. */
typealias AiPptCounterManager = AssistantManager

/** The agent gallery's binding, under the name its tab loader reads. */
val IntegralPanel.binding: ActivityAgentGatherBinding get() = getBinding()

/** The gallery's tab pager. */
val ActivityAgentGatherBinding.viewPager: androidx.viewpager2.widget.ViewPager2 get() = viewPager2

/** Shows the selected tab of the agent gallery in bold and the others plain. */
class TabSelectedListener : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) = setBold(tab, true)

    override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) = setBold(tab, false)

    override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) = Unit

    private fun setBold(tab: com.google.android.material.tabs.TabLayout.Tab, bold: Boolean) {
        (tab.customView as? android.widget.TextView)?.typeface =
            if (bold) android.graphics.Typeface.DEFAULT_BOLD else android.graphics.Typeface.DEFAULT
    }
}
