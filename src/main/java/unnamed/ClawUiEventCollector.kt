/*
 * Feeds a flow into a ClawAutomationFragment in one of two roles chosen by classId. With 0 it
 * renders an AutomationListUiState: it toggles the loading, retry, empty, list and add views from
 * the page state, replaces the task adapter's rows and footer flags, dispatches a DiffUtil result,
 * and scrolls to the top once per new scroll token. With any other value it handles
 * ConversationEvent values, showing toasts for errors and opening ClawWorkbenchActivity for an
 * OpenConversation. It reads owner.binding and owner.taskAdapter and writes owner.lastScrollToken,
 * so it shares that state with the fragment.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAutomationBean

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrodor.kmzs.business.claw.ClawWorkbenchActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集UI事件
 *
 */
class ClawUiEventCollector(
    private val owner: ClawAutomationFragment,
    private val classId: Int
) : FlowCollector<Any?> {

    /**
     * classId picks the role: 0 renders ClawAutomationUiState, any other value treats each
     * emission as a ConversationEvent, so a mismatched pairing fails the cast.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                val state = value as AutomationListUiState
                // When owner.binding is null the whole emission is dropped, so neither the adapter
                // nor the scroll token is touched.
                val bindingRef = owner.binding ?: return
                val ready = state.page == LoadState6.READY
                val items = state.items
                val empty = ready && items.isEmpty() // 仅在“已就绪但无数据”时展示空状态
                bindingRef.pbLoading.visibility =
                    if (state.page == LoadState6.LOADING) View.VISIBLE else View.GONE
                bindingRef.tvRetry.visibility =
                    if (state.page == LoadState6.ERROR) View.VISIBLE else View.GONE
                bindingRef.llEmpty.visibility = if (empty) View.VISIBLE else View.GONE
                // The list and the add button share one rule: they show only when READY with at
                // least one item. For example, READY with 0 items shows only llEmpty, READY with 3
                // items shows rvTasks and ivAdd, and LOADING hides the list even if items are
                // present.
                bindingRef.rvTasks.visibility =
                    if (ready && items.isNotEmpty()) View.VISIBLE else View.GONE
                bindingRef.ivAdd.visibility =
                    if (ready && items.isNotEmpty()) View.VISIBLE else View.GONE
                val adapter = owner.taskAdapter
                if (adapter != null) {
                    // The footer follows the adapter's rule: below the rows while more pages exist
                    // or a page loads.
                    // 同步条目与加载状态
                    val oldItems = adapter.items.toList()
                    val oldHasFooter = adapter.shouldShowFooter()
                    val oldLoadingMore = adapter.loading
                    adapter.items.clear()
                    // Entries that are not ClawAutomationBean are dropped here, so the adapter can
                    // hold fewer rows than state.items.
                    adapter.items.addAll(items.filterIsInstance<ClawAutomationBean>())
                    adapter.hasMore = state.hasMore
                    val newLoadingMore = state.loadingMore
                    adapter.loading = newLoadingMore
                    // This is read only after both hasMore and loading hold the new values, so it
                    // describes the footer in the new state.
                    val newHasFooter = adapter.shouldShowFooter()
                    // The adapter itself is passed as the new side because its list was already
                    // replaced in place. Dispatching the result turns the swap into insert, remove
                    // and change notifications.
                    DiffUtil.calculateDiff(
                        TaskListDiffCallback(
                            oldItems,
                            oldHasFooter,
                            adapter,
                            newHasFooter,
                            oldLoadingMore,
                            newLoadingMore
                        )
                    ).dispatchUpdatesTo(adapter)
                }
                val listRef = bindingRef.rvTasks
                if (ready && items.isNotEmpty()) {
                    val token = state.scrollToTopToken
                    // The scroll runs only for a strictly larger token. If the last token was 2
                    // and the state carries 3, the list scrolls and 3 is stored, and a re-emitted
                    // state with 3 does nothing. A token that arrives while the page is not ready,
                    // or the list is empty, stays pending until a ready non-empty state.
                    if (token > owner.lastScrollToken) {
                        owner.lastScrollToken = token
                        listRef.stopScroll() // 回到顶部，避免残留惯性滑动
                        val linearLayoutManager = listRef.layoutManager as? LinearLayoutManager
                        // This puts row 0 flush with the top. If the layout manager is not a
                        // LinearLayoutManager no scroll happens, but the token is still consumed.
                        linearLayoutManager?.scrollToPositionWithOffset(0, 0)
                    }
                }
            }

            else -> {
                val event = value as ConversationEvent
                if (event is ConversationEvent.ResourceError) { // 表单错误事件：根据类型展示资源或原始文案
                    ToastUtil.showResource(event.messageResId)
                } else if (event is ConversationEvent.MessageError) {
                    ToastUtil.showMessage(event.message)
                } else if (event is OpenConversation) {
                    val context = owner.activity
                    val conversationId = event.conversationId
                    // An empty or whitespace-only conversation id is ignored, and no navigation
                    // happens.
                    if (!conversationId.isBlank()) {
                        if (SettingsInitializer.isClawEnabled()) { // 跳转工作台，校验claw功能开启
                            val intent = Intent(context, ClawWorkbenchActivity::class.java)
                            intent.putExtra("extra_open_conversation_id", conversationId)
                            // CLEAR_TOP with SINGLE_TOP reuses an existing workbench at the top of
                            // the task and delivers the intent to it, instead of stacking a second
                            // instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            if (context !is Activity) { // 非Activity上下文补充新建栈标记
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            ContextCompat.startActivity(context, intent, null)
                        }
                    }
                }
            }
        }
    }
}
