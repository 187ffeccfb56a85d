/*
 * Attaches a chat session to a view holder's list and restores its display. It registers the list
 * in the session's `recyclerViews` and binds a `MessageAdapter` over the session's `chatContents`.
 * It adds the holder's scroll callback to the session's observers and stops running replies before
 * reloading content. It then posts a scroll to every registered list, and sets the AI indicator
 * based on how many models the adapter holds.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AttachIndicatorInfo
import com.solrodor.kmzs.business.home.widget.HomeChatDetailRecyclerView
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper

internal class ChatBoxAttachCoroutine(
    private val chatBox: ChatSession,
    private val host: SealViewHolder,
    private val moduleInfo: ChatBoxAdapter,
    private val model: AiModelBean,
) {
    suspend fun run() {
        val views = chatBox.recyclerViews
        val recyclerView = host.binding.chatList as HomeChatDetailRecyclerView
        // The list is added before the scroll loops below, so it is among the lists that receive
        // the posted runnables.
        views.add(recyclerView)

        // The loading indicator mirrors whether the session is still streaming a reply.
        host.setLoadingVisible(chatBox.streaming)

        val data = chatBox.chatContents
        val aiModel = model
        val listener = ChatLongPressHandler(aiModel, host, moduleInfo)
        val adapter = MessageAdapter(data, listener)
        adapter.adapterListener = ChatItemListener(host, chatBox)

        (host.binding.chatList as HomeChatDetailRecyclerView).adapter = adapter

        val runner = host.scrollRunnable
        val list = chatBox.observers
        // The contains check keeps the callback registered at most once when the same holder is
        // attached again.
        if (!list.contains(runner)) list.add(runner)

        chatBox.stopRunningReplies()
        // Passing null supplies a no-op for clearing input, since there is no input to clear here.
        chatBox.loadChatContentWith(null, HandlerPostLambda(host, 0))
        chatBox.updateAdapterFlags()

        val pendingContent = chatBox.pendingContent
        val recyclerViews = chatBox.recyclerViews

        if (pendingContent != null) {
            // The index is the pending item's position in `chatContents`; `indexOf` gives -1 if it
            // is absent, and that value is passed on unchanged.
            val index = chatBox.chatContents.indexOf(pendingContent)
            for (recyclerView in recyclerViews) {
                recyclerView.post(ScrollToBottomRunnable(recyclerView, index, 1))
            }
            // Clearing it means a later attach takes the else branch unless a new pending item is
            // set.
            chatBox.pendingContent = null
        } else {
            for (recyclerView in recyclerViews) {
                recyclerView.post(TaskRunnable(9, recyclerView, chatBox))
            }
        }

        // 设置AI指示器
        if (moduleInfo.aiModels.size > 1) {
            // With more than one model, an event with empty indicator info goes to the default
            // bus; with one, the holder attaches the indicator for this session.
            LogHelper.d("ChatBoxAdapter", "attach indicator MultiModule")
            EventBusHolder.default.post(EventMsg(21, AttachIndicatorInfo(null, null)))
        } else {
            LogHelper.d("ChatBoxAdapter", "attach indicator SingleModule")
            host.postAttachIndicator(chatBox)
        }
    }
}

/** The box's session callback, which keeps the box's list scrolled as the reply streams in. */
internal val SealViewHolder.scrollRunnable: SessionCallback get() = holderCallback

/** [ChatSession.loadChatContent] without an input to clear (null); [onBtnEnable] runs once loaded. */
internal suspend fun ChatSession.loadChatContentWith(onClearInput: (() -> Unit)?, onBtnEnable: () -> Unit) =
    loadChatContent(onClearInput ?: {}, onBtnEnable)
