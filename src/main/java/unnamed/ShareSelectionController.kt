/*
 * Share dialog in which the user picks chat messages from a list and turns the picks into a share
 * request. onResume wires the title, footer, actions, web content and icon views to self-select,
 * submit, select-all or clear, invert and dismiss. setupRecyclerView shows chatEntities through
 * adapter3 and scrolls to the message the share began from. chatEntities is the shared state: each
 * selection method sets isSelected on its items and then notifies adapter3. getSelectedMessages
 * and buildShareRequest read the selection back, and loadChatContents fills the list in the
 * fragment's lifecycle scope.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.ShareRequestBean
import com.solrodor.kmzs.business.agent.share.AgentShareFragment
import kotlinx.coroutines.launch

class ShareSelectionController : ShareDialog() {
    /**
     * Built once in setupRecyclerView and reused. While it is null, selection changes only update
     * chatEntities.
     */
    var adapter3: TypedTemplateAdapter? = null
    /**
     * Listeners are attached on every resume. With a null binding, none are attached.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        binding?.title?.setDebouncedClickListener {
            checkSelf()
        }
        binding?.footer?.setDebouncedClickListener {
            submit()
        }
        binding?.actions?.setDebouncedClickListener {
            // With nothing selected, this selects all. Any selection at all, even a partial one,
            // is cleared instead.
            if (chatEntities.none { it.isSelected }) {
                selectAll()
            } else {
                clearSelect()
            }
        }
        binding?.webContent?.setDebouncedClickListener {
            // Inverts each row: a selected A and an unselected B become an unselected A and a
            // selected B.
            chatEntities.forEach {
                it.isSelected = !it.isSelected
            }
            adapter3?.notifyDataSetChanged()
        }
        binding?.icon?.setDebouncedClickListener {
            dismiss()
        }
    }

    /**
     * adapter3 wraps this same list instance, so in-place changes show once the adapter is
     * notified.
     */
    val chatEntities = ArrayList<ChatContent>()

    /**
     * Built from the panel checkbox state and a copy of the current selection.
     */
    override fun createAdapter() =
        ChatListAdapter(binding?.panel?.isChecked == true, getSelectedMessages())

    override fun setupRecyclerView() {
        if (adapter3 == null) {
            adapter3 = TypedTemplateAdapter(chatEntities)
        }
        val dividerConfig = DividerConfig(fragment.requireContext())
        dividerConfig.shapeType = 1
        dividerConfig.setBackgroundColor(R.color.transparent)
        dividerConfig.cornerRadius = CoroutineLauncher.dp2px(18)
        val itemDecoration = ListDividerDecoration(dividerConfig)
        // The divider is added only when the list has no decoration yet, so repeated setup does
        // not stack it.
        if (binding?.list?.itemDecorationCount == 0) {
            binding?.list?.addItemDecoration(itemDecoration)
        }
        val layoutManager = LinearLayoutManager(
            fragment.requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        binding?.list?.layoutManager = layoutManager
        binding?.list?.adapter = adapter3
        // Scroll to the message the share was started from, or to the top
        val index = if (fragment is AgentShareFragment) {
            val agentShareFragment = fragment as AgentShareFragment
            val chatContent = agentShareFragment.shareHelper

            // A null shareHelper, or any other fragment type, scrolls to position 0.
            if (chatContent != null) chatEntities.indexOf(chatContent) else 0
        } else 0
        layoutManager.scrollToPositionWithOffset(index, 0)
    }

    override fun loadChatContents() {
        fragment.lifecycleScope.launch {
            loadShareChatContents(this@ShareSelectionController)
        }
    }

    override fun buildShareRequest(): ShareRequestBean {
        // Keyed by messageId: it drops repeated ids and keeps the order in which ids were first
        // seen.
        val uniqueMessages = LinkedHashMap<String, ShareRequestBean.Message>()
        for (selection in this.chatEntities) {
            if (!selection.isSelected) {
                continue
            }
            // A later selected row with an already-seen messageId forces showUserInput to true.
            // For example, a LEFT row followed by a second row with the same id yields true.
            if (uniqueMessages.containsKey(selection.messageId)) {
                val existingMessage = uniqueMessages[selection.messageId]
                existingMessage?.showUserInput = true
                continue
            }
            val message = ShareRequestBean.Message(selection.messageId)

            // A row alone hides the user input only when its gravity is LEFT.
            if (selection.gravity == ChatGravity.LEFT.type) {
                message.showUserInput = false
            } else {
                message.showUserInput = true
            }
            uniqueMessages[selection.messageId] = message
        }
        return ShareRequestBean().apply {
            // If viewModel is null, the request is returned without a session id or messages.
            val iViewModel = viewModel as AgentViewModel? ?: return@apply
            this.sessionId = iViewModel.holder.sessionInfo.sessionId
            this.messages.addAll(uniqueMessages.values)
        }
    }


    fun getSelectedMessages(): List<ChatContent> {
        val allChats = this.chatEntities
        val selectedList = ArrayList<ChatContent>()
        for (item in allChats) {
            if (item.isSelected) {
                selectedList.add(item)
            }
        }
        // The list is returned as a copy, so callers' list changes do not affect chatEntities.
        return selectedList.toMutableList()
    }

    /** Selects only the message the share was started from and the question it answers. */
    fun checkSelf() {
        val shareFrom = (fragment as? AgentShareFragment)?.shareHelper
        chatEntities.forEach {
            // With no origin message, every row ends up unselected. Otherwise, the origin row and
            // the row whose id equals its parentId are selected.
            it.isSelected = shareFrom != null && (it == shareFrom || it.id == shareFrom.parentId)
        }
        adapter3?.notifyDataSetChanged()
    }

    /** Shares the selected messages as a link; with nothing selected only a toast is shown. */
    fun submit() {
        if (getSelectedMessages().isEmpty()) {
            ToastUtils2.showMessage(ChatUtils.getString3(R.string.str_share_content_null))
            return
        }
        // Runs in the fragment's lifecycle scope, so the request is cancelled with that lifecycle.
        fragment.lifecycleScope.launch {
            requestShareUrl()
        }
    }

    fun selectAll() {
        chatEntities.forEach { it.isSelected = true }
        adapter3?.notifyDataSetChanged()
    }

    fun clearSelect() {
        chatEntities.forEach { it.isSelected = false }
        adapter3?.notifyDataSetChanged()
    }

    fun dismiss() {
        // Allowing state loss lets the dismissal proceed even after the fragment's state has been
        // saved.
        fragment.dismissAllowingStateLoss()
    }
}
